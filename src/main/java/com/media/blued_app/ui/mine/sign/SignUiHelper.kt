/*
 * Holds display helpers for sign-in days: a price formatter and the per-day model a view renders.
 */
package com.media.blued_app.ui.mine.sign

import androidx.annotation.DrawableRes
import java.util.Locale

object SignUiHelper {
    @JvmStatic
    fun formatValue(valueCents: Int?): String {
        val cents = valueCents ?: return ""
        // Cents become yuan with two decimals, e.g. 1234 gives 价值：12.34元, while null gives an
        // empty string.
        return String.format(Locale.CHINA, "价值：%.2f元", cents / 100.0)
    }

    data class DayUiModel(
        val dayNo: Int,
        val rewardText: String,
        val signed: Boolean,
        val isBigPrize: Boolean,
        val iconUrl: String?,
        @DrawableRes val fallbackIcon: Int,
        @DrawableRes val fallbackGrayIcon: Int,
    )
}
