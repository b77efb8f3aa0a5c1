/*
 * Loads the KEY_URL extra in a WebView with JavaScript on and exposes a bridge object named
 * Android to page script. When the WebView runs out of history, back asks for confirmation before
 * leaving. The WebViewClient stores each page-start URL in currentPageUrl, hides the view while a
 * page loads and fades it in when loading ends. The bridge reads that field to decide whether to
 * return device and token data, and hands navigation to the UI thread as WebBackRunnable tasks.
 */
package com.media.blued_app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.datapluse.analyticssdk.annotation.PageRoute
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.media.blued_app.AdRouter
import com.media.blued_app.GlobalData
import com.media.blued_app.databinding.ActWebBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.ext.showDialog
import com.media.common.base.core.BaseActivity
import com.media.common.base.util.DeviceUtil

@PageRoute(key = "/web", name = "内置网页")
class WebActivity : BaseActivity<ActWebBinding>() {
    private val webUrl by lazy { intent.getStringExtra(KEY_URL) }

    /**
     * Written by the WebViewClient on the UI thread and read by bridge methods on another thread,
     * hence Volatile.
     */
    @Volatile
    private var currentPageUrl: String? = null

    /**
     * Returns true only when url has the same host and scheme as the start URL, ignoring case.
     * Port and path are not compared, so any page on the start host and scheme matches.
     */
    private fun isStartOrigin(url: String?): Boolean {
        val start = webUrl?.let { Uri.parse(it) } ?: return false
        val current = url?.let { Uri.parse(it) } ?: return false
        val startHost = start.host ?: return false
        // start.scheme may be null. Kotlin's String?.equals then returns true only if
        // current.scheme is also null.
        return startHost.equals(current.host, ignoreCase = true) &&
            start.scheme.equals(current.scheme, ignoreCase = true)
    }

    override fun bindEvent() {
        val settings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 设置可以访问文件
        settings.domStorageEnabled = true
        settings.allowFileAccess = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                currentPageUrl = url
                binding.loadingView.visibility = View.VISIBLE
                binding.webView.alpha = 0f
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.loadingView.visibility = View.GONE
                binding.webView.animate().alpha(1f).setDuration(300).start()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Failures of subresources such as images are ignored; only a failed main document
                // is replaced with the bundled error asset.
                if (!request.isForMainFrame) return
                binding.loadingView.visibility = View.GONE
                // Loading the asset fires onPageStarted again, so currentPageUrl becomes a file
                // URL and the bridge stops returning user data.
                binding.webView.loadUrl("file:///android_asset/error.html")
            }

            // Returning true cancels the WebView's own navigation. Links containing .apk anywhere
            // go to AdRouter, and all other links are loaded into this same view.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                if (url.indexOf(".apk") > -1) {
                    AdRouter.open(this@WebActivity, url)
                } else view?.loadUrl(url)
                return true
            }
        }
        binding.webView.addJavascriptInterface(MyJavascriptInterface(this, binding.webView), "Android")
        // Adds navBarHeight=25 to the query. For a URL ending in ?id=1 the result ends in
        // ?id=1&navBarHeight=25; a URL without ? gets ?navBarHeight=25.
        binding.webView.loadUrl(
            "${webUrl}${
                if (webUrl?.contains('?') == true) "&navBarHeight=25" else "?navBarHeight=25"
            }"
        )
        // While the WebView has history, back steps through it. On the first page a dialog
        // appears, and only its positive button finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    BaseDialog(null).apply {
                        setTitle("温馨提示")
                        setMessage("确定要退出吗?", false, true)
                        setNegativeButton("取消") {
                        }
                        setPositiveButton("确定") {
                            finish()
                        }
                        dismissCallback = {}
                    }.showDialog(supportFragmentManager, "official")
                }
            }
        })
    }

    /**
     * Inner, so getUserInfoFromAndroid can reach the activity's currentPageUrl and isStartOrigin.
     * activity and webView are public because WebBackRunnable uses them.
     */
    inner class MyJavascriptInterface(val activity: Activity, val webView: WebView) {
        /**
         * Built once on the first allowed call, so later token changes are not seen. The token
         * value is accessToken and refreshToken joined by an underscore.
         */
        private val dataObject by lazy {
            hashMapOf(
                "device_id" to DeviceUtil.instance.getAndroidId2(),
                "token" to "${GlobalData.instance.getStoredToken2()?.accessToken}_${GlobalData.instance.getStoredToken2()?.refreshToken}"
            )
        }

        @JavascriptInterface
        fun jumpAd(link: String) {
            AdRouter.open(activity, link)
        }

        @JavascriptInterface
        fun jumpIntent(key: String) {
            // Only back and finish do anything; the listed keys and any other key are ignored.
            when (key) {
                "back" -> {
                    // Mode 1 steps back in WebView history or falls through to the activity's back
                    // handling, while mode 2 always goes to the activity's back handling.
                    activity.runOnUiThread(WebBackRunnable(this, 1))
                }

                "finish" -> {
                    activity.runOnUiThread(WebBackRunnable(this, 2))
                }

                // 以下跳转暂不处理
                "bandPhone", "chargeVip", "chargeDiamonds", "share", "service" -> {
                }
            }
        }

        @JavascriptInterface
        fun jumpBack() {
            activity.runOnUiThread(WebBackRunnable(this, 0))
        }

        @JavascriptInterface
        fun getBarHeight(): Int {
            val barHeight = ImmersionBar.getStatusBarHeight(activity)
            return barHeight
        }

        @JavascriptInterface
        fun getUserCode(): String {
            return GlobalData.instance.getStoredUserInfo2()?.userCode ?: ""
        }

        @JavascriptInterface
        fun getUserInfoFromAndroid(): String {
            // User data is returned only while the current page shares the start URL's host and
            // scheme; otherwise the page gets an empty JSON object.
            if (!isStartOrigin(currentPageUrl)) {
                return "{}"
            }
            val str = Gson().toJson(dataObject)
            return str
        }
    }

    /**
     * Matches the dispatcher callback in bindEvent; WebBackRunnable calls this method directly
     * when the bridge asks to go back.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            BaseDialog(null).apply {
                setTitle("温馨提示")
                setMessage("确定要退出吗?", false, true)
                setNegativeButton("取消") {
                }
                setPositiveButton("确定") {
                    finish()
                }
                dismissCallback = {}
            }.showDialog(supportFragmentManager, "official")
        }
    }

    override fun onPause() {
        super.onPause()
        if (this.isFinishing) {
            binding.webView?.let {
                // 关闭页面时先从父布局移除，再停止加载并销毁
                if (it.parent != null) {
                    (binding.webView.parent.run { this as ViewGroup }).removeView(
                        binding.webView
                    )
                    binding.webView.stopLoading()
                    binding.webView.settings.javaScriptEnabled = false
                    binding.webView.clearHistory()
                    binding.webView.removeAllViews()
                    binding.webView.destroy()
                }
            }
        }
    }

    companion object {
        const val KEY_URL = "KEY_URL"
    }
}
