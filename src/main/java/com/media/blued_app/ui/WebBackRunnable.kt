/*
 * Runs bridge back requests on the UI thread. Modes 0 and 1 step back in WebView history when
 * possible and otherwise call the activity's onBackPressed; any other mode calls it directly.
 */
package com.media.blued_app.ui

class WebBackRunnable(private val jsInterface: WebActivity.MyJavascriptInterface, private val mode: Int) : Runnable {
  override fun run() {
    when (mode) {
      0 -> {
        if (jsInterface.webView.canGoBack()) jsInterface.webView.goBack() else jsInterface.activity.onBackPressed()
      }

      1 -> {
        if (jsInterface.webView.canGoBack()) jsInterface.webView.goBack() else jsInterface.activity.onBackPressed()
      }

      else -> {
        jsInterface.activity.onBackPressed()
      }
    }
  }
}
