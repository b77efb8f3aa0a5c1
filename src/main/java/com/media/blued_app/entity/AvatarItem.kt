/*
 * Avatar choice whose img and value come from JSON, while selected marks the chosen one.
 */
package com.media.blued_app.entity

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName

class AvatarItem : BaseObservable() {
    @SerializedName("img")
    val img: String? = null

    @SerializedName("value")
    val value: String? = null

    @JvmField
    var selected: Boolean = false
}
