/*
 * Runs a two-tab sign-in page. The sign tab shows today's status, four rule rows and a day-by-day
 * reward grid, and the exchange tab shows a points balance and a two-column goods grid. initView
 * builds the title tabs and both lists, wires the click handlers, shows the tab from the intent
 * extra and then requests the sign detail. Each detail response is stored in detail and redraws
 * the button, streak text and day grid, and the claim button reads detail and the claiming flag
 * before posting. Goods load whenever the exchange tab is shown, and both loads run again in
 * onRestart.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible

import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.ActSignCenterBinding
import com.media.blued_app.databinding.ItemSignDayBinding
import com.media.blued_app.databinding.SignCenterTitleTabsBinding
import com.media.blued_app.entity.sign.SignDetail
import com.media.blued_app.entity.sign.SignGoodsItem
import com.media.blued_app.entity.sign.SignGoodsListData
import com.media.blued_app.ext.clickNoRepeat
import com.media.blued_app.ext.setupGrid
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.toApiException
import com.media.common.base.util.ToastUtil

/**
 * 每日签到中心页。
 *
 * - 顶栏自定义「签到 | 兑换」分段切换 + 右侧记录按钮（仅兑换 Tab 显示）
 * - 签到 Tab：签到状态区 + 4 条规则 + 签到日历
 * - 兑换 Tab：积分 + 兑换商品列表
 */
@PageRoute(key = "/sign_center", name = "签到中心")
class SignCenterActivity : BaseActivity<ActSignCenterBinding>() {

    /**
     * Read once from the launching intent and falls back to the sign tab when the extra is
     * missing; switchTab treats any other value as the exchange tab.
     */
    private val initTab: Int by lazy { intent.getIntExtra(EXTRA_TAB, TAB_SIGN) }
    /**
     * Inflated into the title bar by setupTitleTabs, so switchTab and the tab click handlers may
     * only run after it; initView keeps that order.
     */
    internal lateinit var titleTabs: SignCenterTitleTabsBinding
    /**
     * Last successful sign detail response. It is null until loadDetail succeeds, and while it is
     * null a tap on the sign button does nothing.
     */
    internal var detail: SignDetail? = null

    /**
     * Set while a claim request is in flight so a second tap cannot post another claim; each of
     * the three callbacks passed to lifecycle clears it.
     */
    internal var claiming = false

    override fun initView() {
        setTitleText("")
        setupTitleTabs()
        setupRules()
        setupDaysList()
        setupGoodsList()

        titleTabs.tvTabSign.clickNoRepeat { switchTab(TAB_SIGN) }
        titleTabs.tvTabExchange.clickNoRepeat { switchTab(TAB_EXCHANGE) }
        binding.btnSign.clickNoRepeat {
            // Claims only when the user is eligible, has not signed today and no claim is pending.
            // A tap after signing only shows a toast, and any other state, such as not eligible or
            // detail not loaded, is ignored.
            if (detail?.isEligible == true && detail?.isSignedToday == false && !claiming) {
                claiming = true
                // Disabled before the request. On success it is not re-enabled here; loadDetail
                // sets it again from the refreshed isSignedToday and isEligible.
                binding.btnSign.isEnabled = false
                RequestRepository.post<Any>("sign/claim")
                    .lifecycle(this, {
                        claiming = false
                        // Reload so the button, the streak text and the day grid reflect the
                        // claim.
                        loadDetail(true)
                    }, false, null, {
                        claiming = false
                        // Re-enabled on error so the user can retry.
                        binding.btnSign.isEnabled = true
                        false
                    }, {
                        claiming = false
                    })
            } else if (detail?.isSignedToday == true) {
                ToastUtil.showRes(R.string.sign_already)
            }
        }

        // Must follow setupTitleTabs because switchTab reads titleTabs; for the exchange tab it
        // also starts loadGoods.
        switchTab(initTab)
        loadDetail(first = true)
    }

    private fun setupTitleTabs() {
        titleBinding {
            tvTitle.visibility = View.GONE
            // Attached straight into the title layout (attachToRoot true), so the ConstraintSet
            // below can address its root by id.
            titleTabs = SignCenterTitleTabsBinding.inflate(
                layoutInflater,
                titleLayout,
                true
            )
            // 让分段切换占满整个标题栏
            val id = titleTabs.root.id
            // Cloning the current constraints keeps the other title views in place. Pinning all
            // four edges to the parent with a 0dp width stretches the tabs across the bar and
            // centres them vertically.
            ConstraintSet().apply {
                clone(titleLayout)
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(id, ConstraintSet.WRAP_CONTENT)
                applyTo(titleLayout)
            }
            // The tabs now overlap the back icon, so it is brought forward to stay visible and
            // receive touches.
            titleLeftIcon.bringToFront()
            // The record entry lives in the tabs layout instead, and switchTab shows it only on
            // the exchange tab.
            titleRight.visibility = View.GONE
            titleTabs.tvTabRecord.clickNoRepeat {
                SignRecordActivity.start(this@SignCenterActivity)
            }
        }
    }

    private fun setupRules() {
        // The two arrays are matched by index, so row i gets the number i+1 and the i-th string;
        // both must keep four entries in the same order.
        val rules = arrayOf(binding.rule1, binding.rule2, binding.rule3, binding.rule4)
        val nums = listOf(R.string.sign_rule_1, R.string.sign_rule_2, R.string.sign_rule_3, R.string.sign_rule_4)
        rules.forEachIndexed { i, row ->
            row.tvNum.text = (i + 1).toString()
            row.tvText.text = getString(nums[i])
        }
    }

    private fun setupDaysList() {
        binding.rvDays.setupGrid(4) {
            setDivider(12, true)
        }
        binding.rvDays.setup {
            addType<SignUiHelper.DayUiModel>(R.layout.item_sign_day)
            onBind {
                val model = getModel<SignUiHelper.DayUiModel>()
                getBinding<ItemSignDayBinding>().apply {
                    tvDay.text = model.dayNo.toString()
                    tvReward.text = model.rewardText
                    // Signed days show the gray icon variant that loadDetail chose for that reward
                    // type.
                    ivReward.setImageResource(if (model.signed) model.fallbackGrayIcon else model.fallbackIcon)
                }
            }
        }
    }

    private fun setupGoodsList() {
        binding.rvGoods.grid(2)
        binding.rvGoods.setup {
            addType<SignGoodsItem>(R.layout.item_sign_exchange)
            onBind {
                val item = getModel<SignGoodsItem>()
                ExchangeItemBinder(this@SignCenterActivity).invoke(this)
                itemView.setOnClickListener {
                    // Items that cannot be exchanged still receive taps but do nothing.
                    // Exchangeable ones open the confirm page, and returning from it triggers the
                    // reload in onRestart.
                    if (!item.canExchange) return@setOnClickListener
                    SignExchangeConfirmActivity.start(this@SignCenterActivity, item)
                }
            }
        }
    }

    internal var totalPages = 0

    // 正在兑换的商品 id（兑换中时其它兑换点击被忽略）
    internal var message: String? = null

    /**
     * Becomes true on the first successful detail load and is never reset; the error handler uses
     * it to close the page only when no detail has ever been shown.
     */
    private var detailLoaded = false

    internal fun loadDetail(first: Boolean) {
        RequestRepository.post<SignDetail>("sign/detail")
            .lifecycle(this, {
                detailLoaded = true
                detail = this
                // A disabled activity closes the page before any view is touched, although detail
                // has already been stored.
                if (!this.isEnabled) {
                    ToastUtil.showRes(R.string.sign_activity_unavailable)
                    finish()
                    return@lifecycle
                }
                binding.tvPoints.text = this.pointsBalance.toString()
                // The first occurrence of the day number in the formatted text is coloured red. If
                // the text were "streak 3 days", the span would cover index 7 to 8; if the number
                // is not found, no span is set.
                val streak = getString(R.string.sign_streak_n, this.currentDay)
                val streakText = SpannableString(streak)
                val dayText = this.currentDay.toString()
                val start = streak.indexOf(dayText)
                if (start >= 0) {
                    streakText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF4444")),
                        start,
                        start + dayText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.tvStreak.text = streakText
                binding.btnSign.text = getString(if (this.isSignedToday) R.string.sign_already else R.string.sign_now)
                // Enabled only when the user is eligible and has not signed yet. Alpha 0.6 marks
                // the not-eligible case, while a signed button stays fully opaque and gets the
                // signed background.
                binding.btnSign.isEnabled = !this.isSignedToday && this.isEligible
                binding.btnSign.setBackgroundResource(if (this.isSignedToday) R.drawable.sign_btn_signed else R.drawable.sign_btn_primary)
                binding.btnSign.alpha = if (this.isSignedToday || binding.btnSign.isEnabled) 1f else 0.6f
                // A null days list gives an empty grid, and sorting by dayNo makes the grid order
                // independent of the response order.
                val sortedDays = (this.days ?: emptyList()).sortedBy { day -> day.dayNo }
                // The last day counts as the big prize only when the highest dayNo is at least 7:
                // with days 1 to 7, day 7 qualifies, and with days 1 to 5, none does.
                val maxDay = sortedDays.maxOfOrNull { x -> x.dayNo } ?: 0
                // A day counts as signed when it is before currentDay, or when it equals
                // currentDay after today's sign-in. With currentDay 4 and isSignedToday false,
                // days 1 to 3 are signed; after signing, day 4 is signed as well.
                binding.rvDays.bindingAdapter.models = sortedDays.map { d ->
                    val isBigPrize = maxDay >= 7 && d.dayNo == maxDay
                    // VIP rewards use vipDays when it is positive (30 gives "30天VIP"), otherwise
                    // the reward name. On the big-prize day, a name that contains VIP but not 会员
                    // has 会员 appended, giving "30天VIP会员". Points and gold rewards show their
                    // amounts, other types show the name, and a missing reward shows an empty
                    // string.
                    SignUiHelper.DayUiModel(
                        dayNo = d.dayNo,
                        rewardText = d.reward?.let { reward ->
                            when (reward.type) {
                                "vip" -> (reward.vipDays.takeIf { it > 0 }?.let { n -> "${n}天VIP" } ?: reward.name.orEmpty()).let { name ->
                                    if (isBigPrize && name.contains("VIP") && !name.contains("会员")) {
                                        name + "会员"
                                    } else {
                                        name
                                    }
                                }
                                "points" -> "${reward.amount}积分"
                                "gold" -> "${reward.amount}金币"
                                else -> reward.name.orEmpty()
                            }
                        }.orEmpty(),
                        signed = d.dayNo < this.currentDay || (this.isSignedToday && d.dayNo == this.currentDay),
                        isBigPrize = isBigPrize,
                        iconUrl = d.reward?.icon,
                        fallbackIcon = when {
                            // vip and gold rewards get their own icons, and every other type,
                            // including a missing reward, gets the star. In the gray set, vip uses
                            // the gray star.
                            d.reward?.type == "vip" -> R.drawable.sign_ic_vip_gem
                            d.reward?.type == "gold" -> R.drawable.sign_ic_coin_crown
                            else -> R.drawable.sign_ic_coin_star
                        },
                        fallbackGrayIcon = when {
                            d.reward?.type == "vip" -> R.drawable.sign_ic_coin_star_gray
                            d.reward?.type == "gold" -> R.drawable.sign_ic_coin_crown_gray
                            else -> R.drawable.sign_ic_coin_star_gray
                        }
                    )
                }
            }, if (first) false else null, null, { e ->
                ToastUtil.showText(e.toApiException().message ?: "")
                // A failed refresh after a successful load keeps the page open, while a failure
                // before any detail was shown closes it.
                if (!detailLoaded) finish()
                true
            })
    }

    internal fun loadGoods() {
        RequestRepository.post<SignGoodsListData>("sign/goods", "page" to 1, "pageSize" to 20)
            .lifecycle(this, {
                totalPages = this.userPoints
                // Only the first page of 20 items is requested, and a null items list clears the
                // grid.
                binding.rvGoods.bindingAdapter.models = this.items ?: emptyList()
                // Refresh the displayed points from the goods response
                detail?.let {
                    // The shown balance is taken from the goods response's userPoints. The copy
                    // built here only sets the text and is not stored back into detail, and when
                    // detail is null the label is left unchanged.
                    val updated = SignDetail.withPointsBalance(it, this.userPoints)
                    binding.tvPoints.text = updated.pointsBalance.toString()
                }
            }, false, null, { e ->
                ToastUtil.showText(e.toApiException().message ?: "")
                true
            })
    }

    // 从兑换确认页回来时刷新积分和商品
    override fun onRestart() {
        super.onRestart()
        loadDetail(false)
        // The detail reloads every time, but goods reload only when the exchange tab is the
        // visible one.
        if (binding.scrollExchange.isVisible) loadGoods()
    }

    private fun switchTab(tab: Int) {
        // Any tab value other than TAB_SIGN is handled as the exchange tab.
        val isSign = tab == TAB_SIGN
        binding.scrollSign.isVisible = isSign
        binding.scrollExchange.isVisible = !isSign
        titleTabs.tvTabSign.setTextColor(
            if (isSign) 0xFF000000.toInt() else 0xFF6A6A6A.toInt()
        )
        titleTabs.tvTabExchange.setTextColor(
            if (isSign) 0xFF6A6A6A.toInt() else 0xFF000000.toInt()
        )
        titleTabs.tvTabSign.setTypeface(null, if (isSign) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        titleTabs.tvTabExchange.setTypeface(null, if (isSign) android.graphics.Typeface.NORMAL else android.graphics.Typeface.BOLD)
        titleTabs.tabIndicator.visibility = View.VISIBLE
        val selected = if (isSign) titleTabs.tvTabSign else titleTabs.tvTabExchange
        // 等布局完成后把指示条移到选中 Tab 下方
        titleTabs.tabIndicator.post {
            val indicator = titleTabs.tabIndicator
            // Centres the indicator under the selected tab: a tab at x 100 with width 80 and an
            // indicator of width 20 gives 100 + 30 = 130.
            indicator.translationX = selected.x + (selected.width - indicator.width) / 2f
        }

        titleTabs.tvTabRecord.isVisible = !isSign
        // Goods reload on every switch to exchange, including a tap on the exchange tab while it
        // is already selected.
        if (!isSign) {
            loadGoods()
        }
    }

    companion object {
        private const val EXTRA_TAB = "tab"
        private const val TAB_SIGN = 0
        private const val TAB_EXCHANGE = 1

        /**
         * Opens the page on the sign tab.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SignCenterActivity::class.java).apply {
                putExtra(EXTRA_TAB, TAB_SIGN)
            })
        }
    }
}
