/*
 * Six fixed post categories, each pairing a tab position with its request code. value and position
 * read those same two fields.
 */
package com.media.blued_app.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// 帖子类别：index 为标签页序号，code 为接口参数
@Parcelize
sealed class PostType(val index: Int, val code: String) : Parcelable {
    val value: String get() = code
    val position: Int get() = index

    data object Posts : PostType(0, "post")
    data object Image : PostType(1, "image")
    data object AI : PostType(2, "ai")
    data object Bt : PostType(3, "bt")
    data object Game : PostType(4, "game")
    /**
     * MOVIE, at tab 5, sends movie_list rather than movie.
     */
    data object MOVIE : PostType(5, "movie_list")
}
