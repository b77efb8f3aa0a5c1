/*
 * Thirteen fixed search categories, each carrying one request value. of maps a raw value back to
 * its object.
 */
package com.media.blued_app.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// 搜索类别：value 为接口里的类别（position 参数），type、code 为同一个值的别名
@Parcelize
sealed class SearchType(val value: String) : Parcelable {
    val type: String get() = value
    val code: String get() = value

    /**
     * Video sends movie while Movie sends film, so the object names do not match their values.
     */
    data object Video : SearchType("movie")
    data object Dark : SearchType("dark")
    data object Douyin : SearchType("douyin")
    data object Bl : SearchType("bl")
    data object Movie : SearchType("film")
    data object Comics : SearchType("comics")
    data object Cartoon : SearchType("cartoon")
    data object Novel : SearchType("novel")
    data object Short : SearchType("short")
    data object Posts : SearchType("post")
    data object Bt : SearchType("bt")
    data object Image : SearchType("image")
    data object Game : SearchType("game")

    companion object {
        /**
         * The match compares exact strings, case included. of("film") gives Movie, while null or
         * any unknown value gives Video. The candidate list is rebuilt on every call.
         */
        fun of(value: String?): SearchType =
            listOf(Video, Dark, Douyin, Bl, Movie, Comics, Cartoon, Novel, Short, Posts, Bt, Image, Game)
                .firstOrNull { it.value == value } ?: Video
    }
}
