/*
 * Holds one chapter as Gson reads it by its serialized names; the class has a no-argument
 * constructor, so any key the response leaves out keeps its default here.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

/**
 * 漫画/小说章节。pay_type: "money" 金币购买（price 金币），"vip" 会员观看。
 * detail 只在 chapterDetail 接口中返回。
 */
class ChapterItem {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("is_unlocked")
    var isUnlocked: Boolean = false

    @SerializedName("pay_type")
    var payType: String? = null

    @SerializedName("price")
    var price: Int = 0

    @SerializedName("detail")
    var detail: ChapterDetail? = null
}
