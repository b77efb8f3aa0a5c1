/*
 * Fades the title text and toolbar in as the app bar collapses, turning the scroll offset into an
 * alpha between 0 and 1.
 */
package com.media.blued_app.ui.mine

import com.google.android.material.appbar.AppBarLayout
import com.media.blued_app.databinding.ActivityUpBinding
import kotlin.math.abs

class UpOffsetListener(val upActivity: UpActivity, val binding: ActivityUpBinding) : AppBarLayout.OnOffsetChangedListener{
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        // Skips layouts that cannot scroll, which also avoids dividing by zero.
        if (appBarLayout.totalScrollRange != 0) {
            // Example: an offset of -150 with a range of 300 gives 0.5, and full collapse gives 1.
            var alpha: Float = abs(i) * 1.0f/appBarLayout.totalScrollRange;
            upActivity.titleBarBinding?.tvTitle?.setAlpha(alpha)
            binding.toolbar.setAlpha(alpha)
        }
    }

}
