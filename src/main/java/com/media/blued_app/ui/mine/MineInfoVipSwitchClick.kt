/*
 * Click handler for the ad switch. For a VIP user it flips the shared GlobalData.openAd2 flag,
 * passes the new value to the host's setAdVisible, and updates the switch icon. For anyone else it
 * leaves the flag alone and shows a dialog whose positive button opens VipActivity.
 */
package com.media.blued_app.ui.mine

import android.view.View
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.databinding.FragmentMineBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.ext.showDialog
import com.media.blued_app.ui.MainActivity

internal class MineInfoVipSwitchClick(
    private val owner: MineFragment,
    private val bodyBinding: FragmentMineBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        val globalData = GlobalData
        // A missing stored user info counts as non-VIP, so the dialog branch runs.
        if (globalData.storedUserInfo2?.isVip == true) {
            globalData.openAd2 = !globalData.openAd2
            (owner.activity as MainActivity).setAdVisible(globalData.openAd2)
            // Selected is the inverse of openAd2, so the switch shows as on while ads are turned
            // off.
            bodyBinding.ivSwitch.isSelected = !globalData.openAd2
        } else {
            val dialog = BaseDialog(null).apply {
                setTitle("温馨提示")
                setMessage(
                    "无广告模式仅限VIP可使用，\n升级会员后可享受更多特权。",
                    isEnableBold = true
                )
                setNegativeButton(owner.getString(R.string.cancel), null)
                setPositiveButton("开通VIP") {
                    val context = owner.requireContext()
                    VipActivity.start(context)
                }
            }
            dialog.showDialog(owner.childFragmentManager, "pay")
        }
    }
}
