/*
 * Fills the mine-screen header from one UserInfo: avatar with a placeholder, balance, sign points,
 * nickname, ID, VIP and up badges, and a VIP expiry line. The balance uses the float remainder by
 * 1, so a balance of 12.0 prints as "12" while 12.5 prints as "12.5".
 */
package com.media.blued_app.ui.mine

import androidx.core.view.isVisible
import com.media.blued_app.R
import com.media.blued_app.databinding.FragmentMineBinding
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.ext.loadAvatar

internal class MineUserInfoBinder(
    private val userInfo: UserInfo,
    private val owner: MineFragment
) : (FragmentMineBinding) -> Unit {
    override fun invoke(bodyBinding: FragmentMineBinding) {
        bodyBinding.ivUserAvatar.loadAvatar(
            data = userInfo.avatarUrl,
            loadAnimation = true,
            placeholderRes = R.drawable.img_avatar_photo
        )
        // Whole amounts are shown without a fractional part
        bodyBinding.tvBalance.text =
            owner.getString(
                R.string.mine_balance,
                if (userInfo.balance % 1 == 0F) userInfo.balance.toInt()
                    .toString() else userInfo.balance.toString()
            )
        bodyBinding.tvSignPoints.text =
            owner.getString(R.string.sign_center_points_hint, userInfo.signPoints)
        bodyBinding.tvName.text = userInfo.nickName
        // The ID label uses a literal "ID: " prefix, not a string resource.
        bodyBinding.tvId.text = "ID: ${userInfo.userId}"
        bodyBinding.ivVip.isVisible = userInfo.isVip
        bodyBinding.ivUp.isVisible = userInfo.isUp
        // Visibility is set in both branches, so rebinding a user who lost VIP hides the expiry
        // line left over from an earlier bind.
        if (userInfo.isVip) {
            bodyBinding.tvEndTime.isVisible = true
            bodyBinding.tvEndTime.text =
                owner.getString(R.string.vip_expire_time, userInfo.vipEndTime)
        } else {
            bodyBinding.tvEndTime.isVisible = false
        }
    }
}
