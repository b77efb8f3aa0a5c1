/*
 * Quick-access button parsed from JSON. Its ico string picks a bundled drawable for display.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import kotlinx.parcelize.Parcelize

@Parcelize
class Buttons(
    @SerializedName("name") val name: String,
    @SerializedName("ico") val icon: String,
    @SerializedName("show_type") val showType: String,
    @SerializedName("filter") val filter: String
) : Parcelable {
    @get:DrawableRes
    val iconResource: Int
        get() = when (icon) {
            "free" -> R.drawable.icon_home_fast_free
            "day" -> R.drawable.icon_home_fast_daily
            "special" -> R.drawable.icon_home_fast_topics
            else -> R.drawable.icon_home_fast_end
        }
}
