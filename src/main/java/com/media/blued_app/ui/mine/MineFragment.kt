/*
 * Builds the mine page from a user header, two four-column grids of entries and a pull-to-refresh
 * layout. On each resume it requests user/info. On success it stores the result in GlobalData,
 * syncs the live session, reports the user identity, rebinds the header and then requests
 * sign/detail to refresh the sign entry. The certificate dialog appears only when
 * GlobalData.fistViewAccount is set, and that flag is cleared first.
 */
package com.media.blued_app.ui.mine

import app.media.res.generated.main.R

import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.Items
import com.media.blued_app.databinding.FragmentMineBinding
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.dialog.CertificateDialog
import com.media.blued_app.ext.showSafely
import com.media.blued_app.ext.singleClick
import com.media.blued_app.live.XingliuLive
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.flow

/************
 * 我的
 */
@PageRoute(key = "/mine", name = "我的")
class MineFragment : BaseFragment<FragmentMineBinding>() {
    /**
     * Built lazily because getString needs the fragment attached to a context. The list is created
     * on first use in initViews and then reused, and its order is the display order in rv2.
     */
    private val menu2 by lazy {
        listOf(
            Items(R.drawable.icon_me_posts, getString(R.string.mine_posts), MineMyPostNavigator),
            Items(R.drawable.icon_me_videos, getString(R.string.mine_videos), MineMyVideoNavigator),
            Items(R.drawable.icon_me_read, getString(R.string.mine_read), MineSubscribeNavigator),
            Items(R.drawable.icon_me_ai_bill, getString(R.string.mine_my_ai), MineAiManageNavigator),
            Items(R.drawable.icon_me_ai, getString(R.string.mine_ai), MineAiPostNavigator),
            Items(R.drawable.icon_me_fans, getString(R.string.mine_fans), MineFansNavigator),
            Items(R.drawable.icon_me_idcard, getString(R.string.mine_idcard), MineCertificateDialogOpener),
            Items(R.drawable.icon_me_downloads, getString(R.string.mine_cache), MineCacheNavigator),
            Items(R.drawable.icon_me_push, getString(R.string.mine_push), MineCertificationNavigator),
            Items(R.drawable.icon_me_blind, getString(R.string.mine_bind), MineBindParentNavigator),
            Items(R.drawable.icon_me_appstore, getString(R.string.mine_appstore), MineAppStoreNavigator),
            Items(R.drawable.icon_me_group, getString(R.string.mine_group), MineAdRouteOpener),
            Items(R.drawable.icon_me_update, getString(R.string.mine_update), MineCheckUpdateAction),
        )
    }

    /**
     * Binds the header from stored user info, if there is any, so cached data can show without
     * waiting for the user/info request.
     */
    override fun initData() {
        GlobalData.storedUserInfo2?.let { userInfo2 ->
            bodyBinding(MineUserInfoBinder(userInfo2, this))
        }
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        // The flag is cleared before the dialog is shown, so later resumes do not show the dialog
        // again.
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
        // The sign/detail request is started only inside the user request's success handler, so a
        // failed user request leaves the sign entry as it was.
        flow<UserInfo> {
            // UserInfoCollector is given this builder's collector, so whatever it emits becomes
            // this flow's UserInfo values.
            RequestRepository.request("user/info", HashMap()).collect(UserInfoCollector(this))
        }.lifecycle(
            this,
            error = { false },
            success = {
                GlobalData.storedUserInfo = this
                XingliuLive.syncSessionOnMain()
                AnalyticsHelper.reportUserIdentity()
                bodyBinding(MineUserInfoBinder(this, this@MineFragment))
                MineSignEntryFlow(
                    RequestRepository.request("sign/detail", HashMap())
                ).lifecycle(
                    this@MineFragment,
                    success = this@MineFragment.MineSignEntryRefresh,
                    error = MineFragmentRefreshSignEntry
                )
            },
            complete = {
                binding.refreshLayout.finish()
            }
        )
    }

    override fun initViews() {
        bodyBinding {
            singleClick(ivUserAvatar, MineInfoClick(this@MineFragment))
            singleClick(llOnline, ChatServiceClick(this@MineFragment))
            singleClick(llSign, SignCenterClick(this@MineFragment))

            // The switch's selected state is the inverse of openAd2, so when openAd2 is false the
            // switch shows as selected.
            ivSwitch.isSelected = !GlobalData.openAd2
            singleClick(ivSwitch, MineInfoVipSwitchClick(this@MineFragment, this))

            rv1.grid(4)
            // These four fixed entries fill exactly one row of the four-column grid.
            rv1.setup(MineListSetup()).models =
                listOf(Items(R.drawable.icon_me_history,
                    getString(R.string.mine_history),
                    GridHistoryAction(this@MineFragment)
                ),
                    Items(R.drawable.icon_me_fov, getString(R.string.mine_collect), GridCollectAction(this@MineFragment)),
                    Items(R.drawable.icon_me_buy, getString(R.string.mine_buy), GridBuyAction(this@MineFragment)),
                    Items(R.drawable.icon_me_pd, getString(R.string.mine_pd), GridMinePdAction(this@MineFragment)),
                )

            // The thirteen menu2 entries in four columns make three full rows plus a fourth row
            // with one item.
            rv2.grid(4)
            rv2.setup(MineItemsAdapterSetup)
                .models = menu2

            refreshLayout.onRefresh(this@MineFragment.MineRefreshHandler)

            singleClick(ivSetting, this@MineFragment.MineInfoNavigator)
            singleClick(llWallet, this@MineFragment.MineWalletNavigator)
            singleClick(clVip, VipClick(this@MineFragment))
            // The VIP card and its button trigger the same VipClick action, each through its own
            // instance.
            singleClick(btnVip, VipClick(this@MineFragment))
            singleClick(llKouling, InputKlClick(this@MineFragment))
            singleClick(llShare, ShareClick(this@MineFragment))
            //统计访问我的页面
            AnalyticsHelper.trackPageViewByClass(
                MineFragment::class.java,
                pageId().toInt()
            )
        }

    }

}
