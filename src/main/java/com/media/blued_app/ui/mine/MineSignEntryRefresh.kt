/*
 * Shows the sign-in row only when the detail is enabled, and only then writes its points balance.
 */
package com.media.blued_app.ui.mine

import android.view.View

import com.media.blued_app.R
import com.media.blued_app.entity.sign.SignDetail

internal val MineFragment.MineSignEntryRefresh: (SignDetail) -> Unit get() = {
    binding.llSign.visibility = if (it.isEnabled) View.VISIBLE else View.GONE
    if (it.isEnabled) {
        // Left untouched when disabled, since the row is hidden.
        binding.tvSignPoints.text = getString(R.string.sign_center_points_hint, it.pointsBalance)
    }
}
