/*
 * Keeps VipActivity's selected plan, benefits grid and description in step with the banner's
 * current page by writing directly into the activity's fields.
 */
package com.media.blued_app.ui.mine

import com.drake.brv.utils.models
import com.media.blued_app.entity.VipItem
import com.youth.banner.listener.OnPageChangeListener

/**
 * 切换会员套餐时同步选中项、权益列表和描述。
 */
class VipPageChangeListener(
    private val activity: VipActivity,
    private val items: List<VipItem>,
) : OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * position indexes into items, so items must match the banner's own list.
     */
    override fun onPageSelected(position: Int) {
        activity.selectedIndex = position
        activity.selectedItem = items[position]
        activity.binding.rv.models = items[position].rights
        activity.binding.tvDes.text = items[position].desc
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
