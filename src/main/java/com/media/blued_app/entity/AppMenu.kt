/*
 * Describes a menu entry from JSON and maps it to a bundled drawable. resolveJumpTarget normalizes
 * jump_type and picks a key, and iconResource looks that key up.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import kotlinx.parcelize.Parcelize
import java.util.Locale

// 菜单数据
@Parcelize
class AppMenu(
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String,
    @SerializedName("ico") val icon: String,
    @SerializedName("selected_ico") val selectedIcon: String,
    @SerializedName("jump_type") val jumpType: String?,
    @SerializedName("jump_target") val jumpTarget: String?,
) : Parcelable {
    @get:DrawableRes
    val iconResource: Int
        get() {
            // If resolveJumpTarget returns null, as for a jump_type of "external", the raw,
            // untrimmed code is matched instead.
            val target = resolveJumpTarget() ?: code
            // Any key not listed gets the rank icon.
            return when (target) {
                "douyin" -> R.drawable.icon_home_dy
                "rank" -> R.drawable.icon_home_video
                "movie_list" -> R.drawable.icon_home_pd
                "free_movie" -> R.drawable.icon_home_free_movie
                "ai", "ai_show" -> R.drawable.icon_home_ai
                "sign_in" -> R.drawable.mine_card_sign
                "gold_recharge" -> R.drawable.mine_card_wallet
                "file" -> R.drawable.icon_home_bt
                "game" -> R.drawable.icon_home_game
                else -> R.drawable.icon_home_rank
            }
        }

    fun resolveJumpTarget(): String? {
        val normalizedType = jumpType?.trim()?.lowercase(Locale.ROOT)
        return when {
            // For a jump_type of " Internal " and a jump_target of " ai ", this returns "ai". A
            // blank target returns null.
            normalizedType == "internal" -> jumpTarget?.trim()?.takeIf { it.isNotEmpty() }
            // A missing, blank or "legacy" type falls back to the trimmed code, or to null if the
            // code is blank.
            normalizedType == null || normalizedType == "legacy" || normalizedType == "" -> code.trim().takeIf { it.isNotEmpty() }
            else -> null
        }
    }
}
