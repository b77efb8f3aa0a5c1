/*
 * Pads a view by fixed base amounts plus its system-bar and display-cutout insets, then returns
 * the same insets object unchanged.
 */
package com.zb.live.sdk

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class InsetsPaddingListener(
    private val paddingLeft: Int,
    private val paddingTop: Int,
    private val paddingRight: Int,
    private val paddingBottom: Int,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        compat: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Asking for both types together yields, per side, the larger of the two insets, e.g. a
        // left bar of 0 and a cutout of 80 gives 80.
        val data: Insets = compat.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
        )
        // Only left, top and right add the inset, e.g. base left 16 with a 24 inset becomes 40;
        // bottom keeps its base value.
        view.setPadding(
            paddingLeft + data.left,
            paddingTop + data.top,
            paddingRight + data.right,
            paddingBottom,
        )
        return compat
    }
}
