/*
 * Exposes the SDK's public entry points and keeps a process-wide initialized flag plus the last
 * installed config. initialize installs SdkRuntime, or reuses it when the config is equal to the
 * installed one. createFragment, the open paths and getWalletBalance throw IllegalStateException
 * until that has happened. Containers start either as an Activity through launch or as a Fragment
 * through createFragment, and both refuse when SdkRuntime.ownerRef still holds a live owner. Back
 * handling, wallet queries, the container callback and closing are forwarded to hooks and services
 * held by SdkRuntime.
 */
package com.zb.live.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.LiveNavigationMode
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Live SDK 入口。
 *
 * 先调用 [initialize]，再调用 [open]（全屏托管）或 [createFragment]（嵌入宿主）。
 */
object LiveSDK {

    private const val TAG = "LiveSDK"

    /**
     * Set only after SdkRuntime.install returns, and read without locking from the property
     * getters, hence volatile.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * 一揽子初始化。重复调用是安全的：
     *  - 同 cfg 重复调用只刷新 theme 并强制 v++，不会重装运行时；
     *  - cfg 变了则整体重装；
     *  - 两种情况都会回调一次 ready=true。
     */
    @Volatile
    private var installedConfig: LiveConfig? = null

    @JvmStatic
    @JvmOverloads
    @MainThread
    fun initialize(
        context: Context,
        config: LiveConfig,
        theme: LiveTheme = LiveTheme.LIGHT,
        onReady: ((ready: Boolean, error: String?) -> Unit)? = null
    ) {
        // A blank appId or hostUid fails with IllegalArgumentException before any runtime state
        // changes.
        require(config.appId.isNotBlank()) { "LiveConfig.appId is required" }
        require(config.hostUid.isNotBlank()) { "LiveConfig.hostUid is required" }

        // Configs are compared with equals, so an equal but distinct instance also takes the reuse
        // path. That path bumps the domain router's version counter and then warms the domains
        // again.
        if (initialized && installedConfig == config) {
            SdkRuntime.theme = theme
            SdkRuntime.domainRouter.version.incrementAndGet()
            SdkRuntime.warmDomains(SdkRuntime.domainRouter)
            notifyRuntimeReady(onReady)
            LiveLog.logInfo(TAG, "initialize reused existing runtime")
            return
        }

        // installedConfig and initialized are assigned only after install returns, so an exception
        // from install leaves the earlier state in place.
        SdkRuntime.install(context.applicationContext, config, theme)
        installedConfig = config
        initialized = true
        notifyRuntimeReady(onReady)
    }

    @JvmStatic
    val isInitialized: Boolean
        get() = initialized

    @JvmStatic
    val isAuthReady: Boolean
        get() = true

    /**
     * Mirrors the initialized flag; the two deprecated names below forward here.
     */
    @JvmStatic
    fun isFileUploadAvailable(): Boolean = initialized

    @Deprecated("Use isFileUploadAvailable()", ReplaceWith("isFileUploadAvailable()"))
    @JvmStatic
    fun isR2Configured(): Boolean = isFileUploadAvailable()

    @Deprecated("Use isFileUploadAvailable()", ReplaceWith("isFileUploadAvailable()"))
    @JvmStatic
    fun isS3Configured(): Boolean = isFileUploadAvailable()

    /**
     * 嵌入场景：返回承载直播容器的 Fragment。同一时刻只允许一个容器实例。
     */
    @JvmStatic
    @MainThread
    @JvmOverloads
    fun createFragment(theme: LiveTheme? = null): Fragment = createFragment(theme, LivePage.HOME)

    @JvmStatic
    @MainThread
    fun createFragment(embedMode: LiveEmbedMode): Fragment = createFragment(null, LivePage.HOME, embedMode)

    @JvmStatic
    @MainThread
    fun createFragment(theme: LiveTheme?, embedMode: LiveEmbedMode): Fragment =
        createFragment(theme, LivePage.HOME, embedMode)

    @JvmStatic
    @MainThread
    fun createFragment(page: LivePage): Fragment = createFragment(null, page)

    @JvmStatic
    @MainThread
    fun createFragment(page: LivePage, embedMode: LiveEmbedMode): Fragment =
        createFragment(null, page, embedMode)

    @JvmStatic
    @MainThread
    fun createFragment(theme: LiveTheme?, page: LivePage): Fragment =
        createFragment(theme, page, LiveEmbedMode.BOTTOM_TABS)

    @JvmStatic
    @MainThread
    fun createFragment(theme: LiveTheme?, page: LivePage, embedMode: LiveEmbedMode): Fragment =
        createFragment(theme, page, embedMode, LiveSecondaryPresentation.AUTOMATIC)

    /**
     * Every createFragment overload ends here. Missing arguments default to page HOME, embedMode
     * BOTTOM_TABS and secondaryPresentation AUTOMATIC, and a null theme falls back to
     * SdkRuntime.theme.
     */
    @JvmStatic
    @MainThread
    fun createFragment(
        theme: LiveTheme?,
        page: LivePage,
        embedMode: LiveEmbedMode,
        secondaryPresentation: LiveSecondaryPresentation
    ): Fragment {
        check(initialized) { "Call LiveSDK.initialize() before createFragment()" }
        // The first check rejects an existing live owner before a fragment is built. If
        // tryClaimOwner then returns false, the second check throws and the new fragment is never
        // returned.
        check(SdkRuntime.ownerRef?.get() == null) {
            "Live container already active; call LiveSDK.close() or destroy the embed first"
        }
        val effective = theme ?: SdkRuntime.theme
        val fragment = LiveContainerFragment.newInstance(
            effective,
            false,
            page,
            embedMode = embedMode,
            secondaryPresentation = secondaryPresentation
        )
        check(SdkRuntime.tryClaimOwner(fragment)) {
            "Live container already active; call LiveSDK.close() or destroy the embed first"
        }
        return fragment
    }

    /**
     * 全屏托管打开。同一时刻只允许一个直播容器实例存在；若已有容器在运行
     * （无论全屏托管还是嵌入），本次调用会被**忽略**并打印一条日志。
     */
    @JvmStatic
    @MainThread
    @JvmOverloads
    fun open(activity: Activity, theme: LiveTheme? = null) {
        launch(activity, LivePage.HOME, theme, LiveNavigationMode.HEADER_ENTRIES)
    }

    @JvmStatic
    @MainThread
    @JvmOverloads
    fun openBottomTabs(activity: Activity, theme: LiveTheme? = null) {
        launch(activity, LivePage.HOME, theme, LiveNavigationMode.BOTTOM_TABS)
    }

    @JvmStatic
    @MainThread
    fun openRecharge(activity: Activity, theme: LiveTheme) {
        // No Activity starts only when the onTokenCheck hook exists and returns true for
        // "recharge". A null hook or any other result falls through to launch.
        if (SdkRuntime.onTokenCheck?.invoke("recharge") == true) {
            LiveLog.logInfo(TAG, "openRecharge reused active embedded runtime")
            return
        }
        launch(activity, LivePage.RECHARGE, theme, LiveNavigationMode.HEADER_ENTRIES)
    }

    /**
     * Returns false when not initialized, when no onBack hook is set, or when the hook returns
     * false.
     */
    @JvmStatic
    @MainThread
    fun handleBack(): Boolean =
        if (!initialized) false else SdkRuntime.onBack?.invoke() == true

    @JvmStatic
    @MainThread
    fun setContainerCallback(callback: LiveContainerCallback?) {
        // Stored on SdkRuntime without an initialized check; passing null clears it.
        SdkRuntime.containerCallback = callback
    }

    @JvmStatic
    @MainThread
    fun getWalletBalance(callback: WalletBalanceCallback) {
        check(initialized) { "Call LiveSDK.initialize() before getWalletBalance()" }
        // The fetch runs on Dispatchers.IO in SdkRuntime.mainScope, and the callback runs on
        // Dispatchers.Main with code 0 and "ok". A thrown error is logged and replaced by
        // WalletBalance(0L, 0L).
        SdkRuntime.mainScope.launch(Dispatchers.IO) {
            val result = runCatching {
                SdkRuntime.auth.fetchWalletBalance()
            }
            result.onFailure { LiveLog.logThrowable(TAG, "getWalletBalance failed", it) }
            withContext(Dispatchers.Main) {
                callback.onResult(0, "ok", result.getOrElse { WalletBalance(0L, 0L) })
            }
        }
    }

    /** 关闭直播容器。 */
    @JvmStatic
    @MainThread
    fun close() {
        // Delegates to SdkRuntime.exitLiveRoom with no initialized check.
        SdkRuntime.exitLiveRoom()
    }

    private fun launch(
        activity: Activity,
        page: LivePage,
        theme: LiveTheme?,
        navigationMode: LiveNavigationMode
    ) {
        check(initialized) { "Call LiveSDK.initialize() before open()" }
        // Unlike createFragment, an active owner here only logs and returns, and this method never
        // calls tryClaimOwner itself.
        if (SdkRuntime.ownerRef?.get() != null) {
            LiveLog.logWithError(TAG, "open ignored: container already active", null)
            return
        }
        val effective = theme ?: SdkRuntime.theme

        // LIGHT selects LiveContainerLightActivity, and the only other theme, DARK, selects
        // LiveContainerActivity.
        val target = if (effective == LiveTheme.LIGHT) {
            LiveContainerLightActivity::class.java
        } else {
            LiveContainerActivity::class.java
        }
        // Only non-default choices are written as extras. For example, openBottomTabs with a null
        // theme and runtime theme DARK yields extra_theme "DARK" and extra_navigation_mode
        // "BOTTOM_TABS", with no extra_page.
        val intent = Intent(activity, target).apply {
            putExtra("extra_theme", effective.name)
            if (page != LivePage.HOME) putExtra("extra_page", page.name)
            if (navigationMode != LiveNavigationMode.HEADER_ENTRIES) {
                putExtra("extra_navigation_mode", navigationMode.name)
            }
        }
        activity.startActivity(intent)
    }

    /**
     * Returns null when no callback was given; otherwise it reports ready as true with a null
     * error.
     */
    private fun notifyRuntimeReady(onReady: ((Boolean, String?) -> Unit)?): Unit? =
        onReady?.invoke(true, null)
}
