/*
 * A closed set of parcelable AI feature kinds, where each singleton carries the fixed typeName
 * string passed to the base constructor.
 */
package com.media.blued_app.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class AIType(val typeName: String): Parcelable {
    data object Quyi: AIType("undress")
    data object Emoji: AIType("emoji")
    data object Draw: AIType("generate")
    data object Change: AIType("change")
    data object Novel: AIType("novel")
    data object FaceImg: AIType("face_image")
    data object FaceVideo: AIType("face_video")
}
