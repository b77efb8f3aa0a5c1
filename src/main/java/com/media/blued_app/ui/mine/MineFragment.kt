package com.media.blued_app.ui.mine

import app.media.res.generated.main.R

import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.Items
import com.media.blued_app.databinding.FragmentMineBinding
import com.media.blued_app.dialog.CertificateDialog
import com.media.blued_app.ext.showSafely
import com.media.blued_app.ext.singleClick
import com.media.blued_app.live.XingliuLive
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle

/************
 * 我的
 */
@PageRoute(key = "/mine", name = "我的")
class MineFragment : BaseFragment<FragmentMineBinding>() {
    /**
     * Built lazily because getString needs the fragment attached; first use is in initViews, by
     * which point a context exists.
     */
    private val menu2 by lazy {
        listOf(
            Items(R.drawable.icon_me_posts, getString(R.string.mine_posts)) {

            },
            Items(R.drawable.icon_me_videos, getString(R.string.mine_videos)) {
            },
            Items(R.drawable.icon_me_read, getString(R.string.mine_read)) {

            },
            Items(R.drawable.icon_me_ai_bill, getString(R.string.mine_my_ai)) {

            },
            Items(R.drawable.icon_me_ai, getString(R.string.mine_ai)) {
            },
            Items(R.drawable.icon_me_fans, getString(R.string.mine_fans)) {

            },
            Items(R.drawable.icon_me_idcard, getString(R.string.mine_idcard)) {
            },
            Items(R.drawable.icon_me_downloads, getString(R.string.mine_cache)) {
            },
            Items(R.drawable.icon_me_push, getString(R.string.mine_push)) {
            },
            Items(R.drawable.icon_me_blind, getString(R.string.mine_bind)) {
            },
            Items(R.drawable.icon_me_appstore, getString(R.string.mine_appstore)) {
            },
            Items(R.drawable.icon_me_group, getString(R.string.mine_group)) {
            },
            Items(R.drawable.icon_me_update, getString(R.string.mine_update)) {
            },
        )
    }

    /**
     * Draws the cached user info at once so the page is filled before the request in onResume
     * returns; with no cache nothing is drawn here.
     */
    override fun initData() {
        GlobalData.storedUserInfo2?.let { userInfo2 ->
            bodyBinding(displayUserInfo(userInfo2, this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made on other screens show on return.
        refreshUserInfo()
        // The flag is cleared before the dialog is shown, so the dialog appears once per set flag
        // even if onResume runs again.
        if(GlobalData.fistViewAccount){
            GlobalData.fistViewAccount =false
            CertificateDialog().showSafely(
                childFragmentManager,
                "CertificateDialog"
            )
        }
    }

    /************
     * 请求用户信息
     */
    fun refreshUserInfo() {
        // The sign detail is only requested after user info succeeds; on error it is skipped.
        // complete stops the refresh indicator in both outcomes.
        refreshUserInfoFlow(
            RequestRepository.request("user/info", HashMap())
        ).lifecycle(
            this,
            error = { refreshUserInfoError() },
            success = {
                GlobalData.storedUserInfo = this
                XingliuLive.syncSessionOnMain()
                AnalyticsHelper.reportUserIdentity()
                bodyBinding(displayUserInfo(this, this@MineFragment))
                refreshSignEntryFlow(
                    RequestRepository.request("sign/detail", HashMap())
                ).lifecycle(
                    this@MineFragment,
                    success = refreshSignEntryHandler(this@MineFragment),
                    error = { refreshSignEntryError() }
                )
            },
            complete = {
                binding.refreshLayout.finish()
            }
        )
    }

    override fun initViews() {
        bodyBinding {
            singleClick(ivUserAvatar, avatarClick(this@MineFragment))
            singleClick(llOnline, onlineClick(this@MineFragment))
            singleClick(llSign, signClick(this@MineFragment))

            // Selected means ads are off, the inverse of openAd2.
            ivSwitch.isSelected = !GlobalData.openAd2
            singleClick(ivSwitch, switchClick(this@MineFragment, this))

            // Four columns, so these four fixed entries fill exactly one row.
            rv1.grid(4)
            rv1.setup(initViewsAdapter5()).models =
                listOf(Items(R.drawable.icon_me_history,
                    getString(R.string.mine_history),
                    generateGrid1(this@MineFragment)
                ),
                    Items(R.drawable.icon_me_fov, getString(R.string.mine_collect), generateGrid2(this@MineFragment)),
                    Items(R.drawable.icon_me_buy, getString(R.string.mine_buy), generateGrid3(this@MineFragment)),
                    Items(R.drawable.icon_me_pd, getString(R.string.mine_pd), generateGrid4(this@MineFragment)),
                )

            // The 13 entries of menu2 take four rows: 4, 4, 4 and 1.
            rv2.grid(4)
            rv2.setup(initViewsAdapter6())
                .models = menu2

            // Pull to refresh goes through the same handler set here.
            refreshLayout.onRefresh(initViewsRefresh7((this@MineFragment)))

            singleClick(ivSetting, settingClick(this@MineFragment))
            singleClick(llWallet, walletClick(this@MineFragment))
            singleClick(clVip, vipClick(this@MineFragment))
            singleClick(btnVip, btnVipClick(this@MineFragment))
            singleClick(llKouling, koulingClick(this@MineFragment))
            // Tracked in initViews, so it counts once per view creation rather than once per
            // resume.
            singleClick(llShare, shareClick(this@MineFragment))
            //统计访问我的页面
            AnalyticsHelper.trackPageViewByClass(
                MineFragment::class.java,
                pageId().toInt()
            )
        }

    }

}
