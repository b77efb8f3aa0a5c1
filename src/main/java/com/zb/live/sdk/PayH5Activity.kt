/*
 * Shows one pay page full screen: onCreate reads and checks the URL, builds a WebView with a close
 * mark layered at its top end, then loads the page, and onDestroy releases the WebView.
 */
package com.zb.live.sdk

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Opens the pay page given in "extra_pay_url" in its own WebView; the close mark finishes it.
 * Only http(s) pages are loaded.
 */
class PayH5Activity : Activity() {
    internal lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which fails the scheme check below and finishes
        // the activity.
        val url = intent.getStringExtra("extra_pay_url").orEmpty().trim()
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            finish()
            return
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView.
            webViewClient = WebViewClient()
        }
        val close = TextView(this).apply {
            text = "\u2715"
            textSize = 20f
            setPadding(32, 32, 32, 32)
            setOnClickListener(PayCloseListener(this@PayH5Activity))
        }
        setContentView(FrameLayout(this).apply {
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        })
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        // webView is assigned only after the URL check passes, so an activity finished early has
        // none to destroy.
        if (this::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }
}
