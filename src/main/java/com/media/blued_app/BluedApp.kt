/*
 * Sets up process-wide state when the app starts: an app-scoped ViewModel store, MMKV storage,
 * payment error observers, the live client, analytics, video playback, pull-to-refresh defaults,
 * the download helper and the photo preview error handler. onCreate runs these steps in order, and
 * several depend on earlier ones. MMKV is initialized before anything reads GlobalData or calls
 * MMKV.defaultMMKV. The static instance is set before initAnalytics hands it to the analytics SDK.
 * initAnalytics sits in the companion object, so it can run again later and pick up whatever
 * system info and user are stored at that time.
 */
package com.media.blued_app

import android.app.Application
import android.os.Environment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.cheap.m3u8_download.helper.Default
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.PageClickEvent
import com.datapluse.analyticssdk.utils.AnalyticsUtils
import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.BRV
import com.media.blued_app.bean.ImgLoaderModel
import com.media.blued_app.live.XingliuLive
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.PayErrorActivityCallbacks
import com.media.blued_app.utils.PayErrorLifecycleObserver
import com.media.blued_app.utils.PayErrorFeedbackHelper
import com.media.common.base.Configs
import com.media.common.base.util.DeviceUtil
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.tencent.mmkv.MMKV
import com.wgw.photo.preview.PhotoPreview
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager

class BluedApp : Application(), ViewModelStoreOwner {

    /**
     * Assigned in onCreate; reading viewModelStore before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAppViewModelStoreOwner: ViewModelStoreOwner

    /**
     * Every caller gets the same store, so ViewModels obtained through this owner live as long as
     * the process rather than any one screen.
     */
    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStoreOwner.viewModelStore

    override fun onCreate() {
        super.onCreate()
        // Set first so every later step, including initAnalytics, can reach the Application
        // through the companion.
        instance = this
        mAppViewModelStoreOwner = object : ViewModelStoreOwner {
            override val viewModelStore: ViewModelStore = ViewModelStore()
        }

        BRV.b = 2

        Configs.preloadIndex = 6
        // GlobalData's stored values are MMKV-backed, so MMKV is ready before its first use.
        MMKV.initialize(this)
        GlobalData.imgLoader = ImgLoaderModel.Glide

        // 仅首次注册支付异常反馈监听
        if (!PayErrorFeedbackHelper.isPaymentFlowActive) {
            // The flag is raised before the observers are added, so a second pass through this
            // block in the same process adds neither observer again.
            PayErrorFeedbackHelper.isPaymentFlowActive = true
            ProcessLifecycleOwner.get().lifecycle.addObserver(PayErrorLifecycleObserver())
            Utils.getApp().registerActivityLifecycleCallbacks(PayErrorActivityCallbacks())

        }

        // also stores the new object in XingliuLive.instance before fetchConfig runs, so the
        // static instance is reachable while the config is fetched.
        XingliuLive(this).also { XingliuLive.instance = it }.fetchConfig(null)

        AnalyticsUtils.setClientVersion("1.1.4")

        // Reads MMKV-backed GlobalData, so it must stay after MMKV.initialize.
        initAnalytics()
        // Classes without a PageRoute annotation are ignored; annotated ones are tracked with the
        // route's key and name plus the values the caller passes in.
        Configs.pageClickListener = { aClass, action, type, second, hasData, toPageId, fromPageId ->
            val clickPageAnnotation = aClass.getAnnotation(
                PageRoute::class.java
            )
            if (clickPageAnnotation != null) {
                val clickPageKey = clickPageAnnotation.key
                val clickPageName = clickPageAnnotation.name
                val clickData = PageClickEvent(clickPageKey,
                    clickPageName,
                    action,
                    type,
                    second,
                    hasData,
                    toPageId,
                    fromPageId,
                    "")
                AnalyticsSdk.getInstance().track(clickData)
            }

        }

        // Both factories are set before any player is built, so every player created later uses
        // the Exo player and its cache manager.
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)

        CacheFactory.setCacheManager(ExoPlayerCacheManager::class.java)

        // Applies to each SmartRefreshLayout created afterwards: 300 ms rebound, transparent
        // background and the accent colour.
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            layout.setReboundDuration(300)
                .setPrimaryColorsId(android.R.color.transparent, R.color.colorFFC6B1)
        }
        PageRefreshLayout.r1 = 6
        PageRefreshLayout.t1 = false
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context).apply { setDrawableSize(15F)
            setDrawableMarginRight(5F)
            }
        }

        // 使用自定义的上拉加载更多Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            CustomRefreshFooter(context)
        }

        // context must be set before the lines below read it, and MMKV.defaultMMKV relies on the
        // initialize call made earlier.
        Default.context = this
        Default.g = MMKV.defaultMMKV()
        Default.b = Default.context.getExternalFilesDir(null)!!.path
        Default.c = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
        Default.d = 2
        Default.e = false

        // The handler prints the exception's stack trace and shows its message in a toast.
        PhotoPreview.d = { ex ->
            ex.printStackTrace()
            toast(ex.message)
        }


    }

    companion object {

        /**
         * Assigned at the start of onCreate; reading it earlier throws.
         */
        lateinit var instance: Application

        fun initAnalytics() {

            AnalyticsUtils.setAppVersion(AppUtils.getAppVersionName())
            val token = GlobalData.getSystemInfo2()?.token?.accessToken
            val appid = GlobalData.getSystemInfo2()?.centerDataSdk?.appid
            val domain = GlobalData.getSystemInfo2()?.centerDataSdk?.domain
            val android_id = DeviceUtil.getAndroidId2()

            // The user id falls back in order: stored user's id, then the stored token's id, then
            // the Android id. For example, with no stored user but a token whose userId is set,
            // the token's id is used.
            val userInfo = GlobalData.getStoredUserInfo2()
            val useId = userInfo?.userId
                ?: GlobalData.getStoredToken2()?.userId
                ?: android_id
            val sdk = AnalyticsSdk.getInstance()
            // appid, domain and token come from the stored system info and are null when none has
            // been saved yet.
            sdk.init(this.instance, appid, domain, token, useId, android_id, false)
            AnalyticsHelper.reportUserIdentity()
        }

    }

}
