/*
 * Supplies view types for the day list adapter.
 */
package com.media.blued_app.ui.mine.sign

import com.drake.brv.BindingAdapter

// 大奖 type=2，普通 type=1
internal object DayItemViewType : (Int, BindingAdapter) -> Int {
    override fun invoke(position: Int, adapter: BindingAdapter): Int {
        // Missing models, out-of-range positions or other item types all fall back to 1.
        val item = adapter.models?.getOrNull(position) as? SignUiHelper.DayUiModel
        return if (item?.isBigPrize == true) 2 else 1
    }
}
