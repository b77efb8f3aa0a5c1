/*
 * Fills one day cell of the sign-in grid from a DayUiModel: reward text, day label, icon,
 * background, band and colours. It then switches the cell between two arrangements. Big-prize days
 * stack left-aligned text from the top-left and bias the icon to the end. Other days get centred,
 * full-width text above the divider, with the day label at the bottom. The constraint switch
 * clones the cell's current constraints, edits them, applies them, and only then sets footer and
 * divider visibility. Each bind writes every property, so a recycled cell from the other style is
 * fully reset.
 */
package com.media.blued_app.ui.mine.sign

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.SizeUtils
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.databinding.ItemSignDayBinding
import com.media.blued_app.ext.loadImage

internal class SignCenterDayBinder(
    private val activity: SignCenterActivity
) : Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val item = holder.getModel<SignUiHelper.DayUiModel>()
        val binding = holder.getBinding<ItemSignDayBinding>()
        //1、奖励名称
        binding.tvReward.text = item.rewardText
        //2、第X天
        binding.tvDay.text = activity.getString(R.string.sign_day_n, item.dayNo)
        //3、隐藏已完成标记
        binding.tvDone.visibility = View.GONE
        //4、奖励图标
        val rewardIcon = if (!item.signed) item.fallbackIcon else item.fallbackGrayIcon
        val hasCdnIcon = !item.iconUrl.isNullOrBlank()
        // The remote icon is used only for unsigned days, with the local icon as placeholder.
        // Signed days, and days with a null or blank URL, show the local resource directly, which
        // is the gray variant once signed.
        if (hasCdnIcon && !item.signed) {
            binding.ivReward.loadImage(item.iconUrl, holder = rewardIcon)
        } else {
            binding.ivReward.setImageResource(rewardIcon)
        }
        //5、隐藏第二个奖励图标
        binding.ivReward2.visibility = View.GONE
        //背景：已签到|大奖状态
        binding.rootDay.setBackgroundResource(
            if (item.signed && item.isBigPrize) R.drawable.sign_bg_day7_done
            else if (item.signed) R.drawable.sign_bg_day_done
            else if (item.isBigPrize) R.drawable.sign_bg_day7
            else R.drawable.sign_bg_day
        )
        //底部条带
        binding.footerBg.setImageResource(
            if (item.signed) R.drawable.sign_day_band_gray else R.drawable.sign_day_band
        )
        //天数文字颜色
        binding.tvDay.setTextColor(
            if (item.signed) Color.parseColor("#7A7A7A") else Color.parseColor("#8F3232")
        )
        //大奖样式文字靠左，普通样式居中
        binding.tvReward.gravity = if (item.isBigPrize) Gravity.START else Gravity.CENTER
        binding.tvDay.gravity = if (item.isBigPrize) Gravity.START else Gravity.CENTER
        // Both gravity and textAlignment are set in both cases, so a recycled cell never keeps the
        // other style's alignment.
        binding.tvReward.textAlignment = if(item.isBigPrize) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER
        binding.tvDay.textAlignment = if(item.isBigPrize) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER
        // Padding is cleared on every bind, so both styles start from zero padding.
        binding.tvReward.setPadding(0, 0, 0, 0)

        //按大奖与普通样式重新设置约束
        val constraintSet = ConstraintSet()
        // Cloning keeps whatever constraints the cell currently has, including those left by a
        // previous bind. Each branch therefore clears the anchors the other branch connects:
        // big-prize clears BOTTOM and END, the normal style clears TOP.
        constraintSet.clone(binding.rootDay)
        if (item.isBigPrize) {
            constraintSet.clear(binding.tvReward.id, ConstraintSet.BOTTOM)
            constraintSet.clear(binding.tvReward.id, ConstraintSet.END)
            // The reward text sits 30dp below the top and 10dp from the start edge.
            constraintSet.connect(
                binding.tvReward.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                SizeUtils.dp2px(30.0f)
            )
            constraintSet.connect(
                binding.tvReward.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                SizeUtils.dp2px(10.0f)
            )
            // WRAP_CONTENT with bias 0 keeps the reward text hugging the start edge instead of
            // stretching.
            constraintSet.constrainWidth(binding.tvReward.id, ConstraintSet.WRAP_CONTENT)
            constraintSet.setHorizontalBias(binding.tvReward.id, 0.0f)
            constraintSet.clear(binding.tvDay.id, ConstraintSet.BOTTOM)
            constraintSet.clear(binding.tvDay.id, ConstraintSet.END)
            // The day label is chained 10dp below the reward text, so it moves with the reward
            // text's height.
            constraintSet.connect(
                binding.tvDay.id,
                ConstraintSet.TOP,
                binding.tvReward.id,
                ConstraintSet.BOTTOM,
                SizeUtils.dp2px(10.0f)
            )
            constraintSet.connect(
                binding.tvDay.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                SizeUtils.dp2px(10.0f)
            )
            constraintSet.constrainWidth(binding.tvDay.id, ConstraintSet.WRAP_CONTENT)
            constraintSet.setHorizontalBias(binding.tvDay.id, 0.0f)
            // Bias 1.0 pushes the reward icon toward the end side, offset 31dp from the top and
            // 12dp from the end.
            constraintSet.setHorizontalBias(binding.ivReward.id, 1.0f)
            constraintSet.setMargin(binding.ivReward.id, ConstraintSet.TOP, SizeUtils.dp2px(31.0f))
            constraintSet.setMargin(binding.ivReward.id, ConstraintSet.END, SizeUtils.dp2px(12.0f))
        } else {
            // Normal style: the reward text sits 2dp above the divider and spans between the
            // parent edges with 6dp side margins.
            constraintSet.clear(binding.tvReward.id, ConstraintSet.TOP)
            constraintSet.connect(
                binding.tvReward.id,
                ConstraintSet.BOTTOM,
                binding.dayDivider.id,
                ConstraintSet.TOP,
                SizeUtils.dp2px(2.0f)
            )
            constraintSet.connect(
                binding.tvReward.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                SizeUtils.dp2px(6.0f)
            )
            constraintSet.connect(
                binding.tvReward.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                SizeUtils.dp2px(6.0f)
            )
            // A width of 0 is match-constraint, so the text fills the space between its start and
            // end anchors, and centre gravity centres it there.
            constraintSet.constrainWidth(binding.tvReward.id, 0)
            constraintSet.setHorizontalBias(binding.tvReward.id, 0.5f)
            constraintSet.clear(binding.tvDay.id, ConstraintSet.TOP)
            // The day label sits 5dp above the cell bottom and spans the full width.
            constraintSet.connect(
                binding.tvDay.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                SizeUtils.dp2px(5.0f)
            )
            constraintSet.connect(
                binding.tvDay.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                binding.tvDay.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.constrainWidth(binding.tvDay.id, 0)
            constraintSet.setHorizontalBias(binding.tvDay.id, 0.5f)
            constraintSet.setHorizontalBias(binding.ivReward.id, 0.5f)
            constraintSet.setMargin(binding.ivReward.id, ConstraintSet.TOP, SizeUtils.dp2px(6.0f))
            // The end margin is reset to 0, so the 12dp from the big-prize style does not carry
            // over to a recycled cell.
            constraintSet.setMargin(binding.ivReward.id, ConstraintSet.END, 0)
        }

        // Nothing set on constraintSet takes effect until applyTo runs, so it must follow all the
        // edits above.
        constraintSet.applyTo(binding.rootDay)
        binding.footerBg.visibility = if (item.isBigPrize) View.GONE else View.VISIBLE
        // The big-prize branch removed the reward text's bottom link to the divider, so hiding the
        // divider does not move that text.
        binding.dayDivider.visibility = if (item.isBigPrize) View.GONE else View.VISIBLE
    }
}
