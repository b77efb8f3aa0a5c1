/*
 * Gson model for one chapter response. detail and chapter stay null when the JSON lacks them, so
 * callers must check the one that matches the novel's kind before reading url or content.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

/**
 * 小说章节（novel/chapterDetail）：有声小说读 detail.url，文字小说读 chapter.content（加密文本的地址）。
 */
class NovelItem {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("detail")
    var detail: Detail? = null

    @SerializedName("chapter")
    var chapter: Chapter? = null

    class Detail {
        @SerializedName("image")
        var image: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("url")
        var url: String? = null
    }

    class Chapter {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("content")
        var content: String? = null
    }
}
