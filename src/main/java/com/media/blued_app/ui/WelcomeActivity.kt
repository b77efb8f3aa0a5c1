/*
 * Runs the launch screen. It probes each configured server line until one answers with status "y"
 * and saves that line. It then waits for analytics readiness, reads the clipboard attribution
 * again on the main thread, and requests system info, which arrives encrypted. handleSystemInfo
 * stores that result globally and chooses between a verify dialog, an upgrade dialog, a countdown
 * ad banner, or going straight to MainActivity. If no line answers, onError shows a single-button
 * dialog, and the failed view lists the stored default sites as tappable entries.
 */
package com.media.blued_app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.gson.Gson
import com.media.blued_app.AdRouter
import com.media.blued_app.BluedApp
import com.media.blued_app.GlobalData
import com.media.blued_app.analytics.AnalyticsContextReadiness
import com.media.blued_app.attribution.ChannelAttribution
import com.media.blued_app.binding.bindAdBannerWithSlot
import com.media.blued_app.databinding.ActWelcomeBinding
import com.media.blued_app.databinding.ItemSiteBinding
import com.media.blued_app.databinding.OfflineErrorLayoutBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.dialog.UpgradeDialog
import com.media.blued_app.dialog.VerifyDialog
import com.media.blued_app.engine.imageloader.ImageLoader
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.ext.setOnSingleClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.live.LiveEntryActivity
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.BuryUtils
import com.media.blued_app.utils.ClipboardAttribution
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.countDownFlow
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.net.NetFactory
import com.media.common.base.util.AesSecurity
import com.media.common.base.util.CoilUtil
import com.media.common.base.util.ToastUtil
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import java.net.UnknownHostException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody
import org.json.JSONObject

@PageRoute(key = "/launch", name = "启动页")
class WelcomeActivity : BaseActivity<ActWelcomeBinding>() {

    companion object {
        /**
         * Also re-entered from the VerifyDialog callback with the verified info, so every step
         * here can run more than once per launch. The install report at the end is the exception:
         * its preference flag lets it fire once per install.
         */
        fun handleSystemInfo(info: SystemInfo, activity: WelcomeActivity) {
            val attributionState = ChannelAttribution.context.state
            // When channel attribution is locked, the confirmed channel replaces the token's own
            // channel before the token is stored globally.
            if (attributionState.locked) {
                info.token?.setChannel(
                    attributionState.confirmedChannel
                )
            }

            GlobalData.setStoredToken(info.token)
            GlobalData.setSystemInfo(info)
            ImageLoader.cdnHeader = info.cdnHeader ?: ""

            // Domains are joined with commas, so ["x", "y"] becomes "x,y". getFailedBinding splits
            // this string back into one list row per domain.
            info.domains?.let { domains ->
                val domainTokens = domains.joinToString(",") { it }
                GlobalData.defaultSites = domainTokens
            }

            CoilUtil.initCoil(activity.application, info.cdnHeader ?: "")
            // When canUse is false nothing navigates and the screen stays, though analytics setup
            // and the install report below still run.
            if (info.canUse) {
                // Unverified info opens a VerifyDialog prefilled with the clipboard request text.
                // A successful verification passes its new info back through this method, and a
                // null result does nothing.
                if (!info.isVerify) {
                    val textToVerify = activity.clipboardValue?.requestText
                    VerifyDialog(true, textToVerify) { verifyInfo ->
                        // 验证成功重新跳转
                        if (verifyInfo != null) {
                            handleSystemInfo(verifyInfo, activity)
                        }
                    }.show(activity.supportFragmentManager, "dialog")
                } else if (!info.token?.value.isNullOrEmpty()) {
                    // Here a supported-version flag means an upgrade prompt appears. Its cancel
                    // callback enters the app only when there is no ad, and its confirm callback
                    // starts a download.
                    if (info.isVersionSupported()) {
                        val upgradeDialog = UpgradeDialog(
                            info.versionDescription ?: "",
                            info.isMinVersionSupported(),
                            {
                                if (info.ad.isNullOrEmpty()) {
                                    activity.enterMainActivity()
                                }
                            }, {
                                // The download is skipped without a URL. The file is named after
                                // the version string, or "version" when absent, and the shared
                                // download config allows three concurrent tasks with speed
                                // conversion.
                                val url = info.downloadUrl
                                if (url != null) {
                                    val fileName = info.version ?: "version"
                                    val configGet = Aria.get(Utils.getApp()).downloadConfig
                                    configGet.setMaxTaskNum(3)
                                    configGet.setConvertSpeed(true)
                                    DownloadProgressDialog(url, fileName, null, true)
                                        .showDialog(activity.supportFragmentManager, "download")
                                }
                            }
                        )
                        upgradeDialog.showDialog(activity.supportFragmentManager, "upgrade")
                    }

                    if (info.ad.isNullOrEmpty()) {
                        // While the upgrade dialog is up, entry waits for its cancel callback.
                        if (!info.isVersionSupported()) activity.enterMainActivity()
                    } else {
                        // The banner starts at alpha 0 and fades in while a countdown of
                        // adShowTime seconds updates tvTime. Only when the countdown ends does
                        // tvTime become a clickable enter button. This branch runs even if the
                        // upgrade dialog is also showing.
                        info.ad?.let {
                            activity.binding.banner.alpha = 0f
                            activity.binding.banner.visibility = View.VISIBLE
                            activity.binding.tvTime.visibility = View.VISIBLE
                            countDownFlow(
                                info.adShowTime,
                                activity.lifecycleScope,
                                { seconds ->
                                    activity.binding.tvTime.text = activity.getString(R.string.time_remain, seconds)
                                },
                                {
                                    activity.binding.tvTime.text = activity.getString(R.string.enter)
                                    activity.binding.tvTime.setOnClickListener {
                                        activity.enterMainActivity()
                                    }
                                }
                            )
                            activity.binding.banner.animate().alpha(1f).start()
                            bindAdBannerWithSlot(
                                    activity.binding.banner,
                                    it,
                                    ImageView.ScaleType.FIT_XY,
                                    isAppStart = true,
                                    slotKey = "app_start_ad",
                                    slotName = "启动页Banner"
                                )
                        } ?: activity.run {
                            // Reached when info.ad is null or when the let block's last call,
                            // bindAdBannerWithSlot, yields null. It shows the enter button at
                            // once, with no countdown.
                            binding.tvTime.visibility = View.VISIBLE
                            binding.tvTime.text = getString(R.string.enter)
                            binding.tvTime.setOnClickListener {
                                activity.enterMainActivity()
                            }
                        }
                    }
                }
            }

            BluedApp.initAnalytics()
            Gson().toJson(info.centerDataSdk)

            // 严格触发一次：仅在应用安装后第一次启动时发送
            val prefs = activity.getSharedPreferences("app_install_prefs", android.content.Context.MODE_PRIVATE)
            val hasReportedInstall = prefs.getBoolean("app_install_reported", false)
            if (!hasReportedInstall) {
                val clipboardText = activity.clipboardValue?.rawText
                val traceId = clipboardText?.let { text ->
                    try {
                        Uri.parse(text).getQueryParameter("traceId") ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                } ?: ""
                AnalyticsHelper.trackAppInstall(traceId)
                prefs.edit().putBoolean("app_install_reported", true).apply()
            }
        }

        /**
         * bytes() consumes the body, so it is read once and reused. Text that does not start with
         * "{" after trimming is decrypted as an AES response, but the raw text is kept if
         * decryption yields blank. A line counts as available only when the JSON has status "y";
         * any parse failure returns false.
         */
        private fun isLineAvailable(activity: WelcomeActivity, body: ResponseBody): Boolean {
            val originalBytes = body.bytes()
            var jsonString = String(originalBytes, Charsets.UTF_8)
            // 非 JSON 明文时按加密响应解密
            if (!jsonString.trim().startsWith("{")) {
                val decrypted = String(AesSecurity.decrypt("YOUR_AES_KEY_16B", originalBytes), Charsets.UTF_8)
                if (decrypted.isNotBlank()) {
                    jsonString = decrypted
                }
            }
            return try {
                JSONObject(jsonString).optString("status") == "y"
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Latest clipboard attribution. handleSystemInfo reads it for the verify text and the install
     * traceId, and startPing sends its requestText as clipboard_text.
     */
    private var clipboardValue: ClipboardAttribution.Value? = null

    /** 只读一次剪贴板，避免回到 App 后被覆盖 */
    private var clipboardChecked = false

    override fun enableFailedView() = true

    override fun isFullScreen() = false

    /**
     * The background takes the theme's windowBackground colour, falling back to white. The email
     * button copies the contact address, and each comma-separated entry of defaultSites becomes a
     * row that opens through AdRouter when tapped.
     */
    override fun getFailedBinding(): ViewBinding? {
        val errorBinding = OfflineErrorLayoutBinding.inflate(layoutInflater)

        val typedArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
        val windowBg = typedArray.getColor(typedArray.getIndex(0), android.graphics.Color.WHITE)
        errorBinding.root.setBackgroundColor(windowBg)
        // The attribute array is recycled only after its colour has been read.
        typedArray.recycle()

        errorBinding.btnEmail.text = GlobalData.contactEmail

        errorBinding.btnEmail.setOnSingleClick {
            ClipboardUtils.copyText(GlobalData.contactEmail)
        }

        val rv = errorBinding.rv
        rv.linear()
        rv.divider(SizeUtils.dp2px(10f), DividerOrientation.VERTICAL)
        rv.setup {
            addType<String>(R.layout.item_site)
            onBind {
                getBinding<ItemSiteBinding>().btn.text = getModel<String>()
            }
            onClick(R.id.btn) {
                AdRouter.open(this@WelcomeActivity, getModel<String>())
            }
        }.models = GlobalData.defaultSites!!.split(",")

        return errorBinding
    }

    override fun onResume() {
        super.onResume()
        // Every resume reports a page view with the load duration converted to Int.
        AnalyticsHelper.trackPageViewByClass(WelcomeActivity::class.java, loadDuration().toInt())
    }

    /**
     * Reading the clipboard before the line check starts gives the request a value even if focus
     * comes later. A null read here keeps any earlier value.
     */
    override fun initData() {
        val value = ClipboardAttribution.readClipboardAttribution(this@WelcomeActivity)
        if (value != null) clipboardValue = value
        // 立即开启线路检查流程
        startPing()
    }

    /**
     * Only the first focus gain reads the clipboard, and unlike initData it overwrites
     * clipboardValue even with null.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !clipboardChecked) {
            clipboardValue = ClipboardAttribution.readClipboardAttribution(this@WelcomeActivity)
            clipboardChecked = true
        }
    }

    /**
     * Lines are tried in configured order. The first whose ping passes isLineAvailable is saved
     * and the request service is reset so later calls use it; an exception on a single line is
     * only printed before the next one is tried. If none passes, the flow throws
     * UnknownHostException carrying the line_error text, which onError recognises by message.
     */
    @OptIn(ExperimentalStdlibApi::class, ExperimentalCoroutinesApi::class)
    fun startPing() {
        flow {
            var selectedLink: String? = null
            for (line in NetFactory.config.getSpecifiedLinks()) {
                try {
                    val responseBody = RequestRepository.ping(line.url)
                    if (isLineAvailable(this@WelcomeActivity, responseBody)) {
                        NetFactory.config.saveAvailableLink(line)
                        RequestRepository.resetService()
                        selectedLink = line.url
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (selectedLink.isNullOrEmpty()) {
                throw UnknownHostException(Utils.getApp().getString(R.string.line_error))
            }
            emit(selectedLink)
        }.flatMapConcat {
            // 等待设备数据读取就绪
            AnalyticsContextReadiness.awaitReady()
            // clipboardValue is written on the main thread in initData and onWindowFocusChanged,
            // so it is read there too. The first focus starts no second check, so the clipboard is
            // read once more here, where newer Android versions hand it over to the focused app.
            val params = withContext(Dispatchers.Main) {
                ClipboardAttribution.readClipboardAttribution(this@WelcomeActivity)?.let { clipboardValue = it }
                hashMapOf<String, Any>("clipboard_text" to (clipboardValue?.requestText ?: ""))
            }
            // The system/info body is decrypted and parsed into SystemInfo. lifecycleLoadingDialog
            // shows the line_check text while this runs and hands the result to handleSystemInfo.
            RequestRepository.request("system/info", params).map { body ->
                AesResponseBodyConverter<SystemInfo>(
                    Configs.gson.getAdapter(SystemInfo::class.java),
                    typeOf<SystemInfo>().javaType
                ).convert(body) as SystemInfo
            }
        }.lifecycleLoadingDialog(
            this,
            { handleSystemInfo(this, this@WelcomeActivity) },
            true,
            getString(R.string.line_check)
        )
    }

    /**
     * Errors are told apart by message text. The line failure shows one dialog tagged line_fail:
     * it is skipped when the activity is finishing, destroyed or past saved state, where a
     * fragment commit would fail, and it is not added twice. Any other error with a message
     * becomes a toast.
     */
    override fun onError(loading: Boolean, t: Throwable) {
        super.onError(loading, t)
        val errorMsg = (getString(R.string.line_error))
        if (t.message == errorMsg) {
            if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) return
            if (supportFragmentManager.findFragmentByTag("line_fail") == null) {
                BaseDialog(null).apply {
                    singleButton()
                    title(this@WelcomeActivity.getString(R.string.dialog_title))
                    content(errorMsg)
                    confirm(this@WelcomeActivity.getString(R.string.confirm), null)
                }.showDialog(supportFragmentManager, "line_fail")
            }
        } else t.message?.let { message -> ToastUtil.show(message) }
    }

    /**
     * Can be called repeatedly, for instance by several taps on tvTime. Removing the live extra
     * before starting LiveEntryActivity means only the first call opens it, and the activity
     * finishes after starting MainActivity.
     */
    fun enterMainActivity() {
        BuryUtils.sendLog("enter_app")
        startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
        // 检查是否需要启动直播
        if (intent.getBooleanExtra("com.media.blued_app.OPEN_LIVE_AFTER_STARTUP", false)) {
            intent.removeExtra("com.media.blued_app.OPEN_LIVE_AFTER_STARTUP")
            LiveEntryActivity.start(this@WelcomeActivity)
        }
        finish()
    }
}
