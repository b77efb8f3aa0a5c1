/*
 * Builds a full-screen failure overlay inside the given container and controls when it is shown.
 * probeLoad acts only when its token equals loadToken and retryPending is false. It then runs the
 * supplied probe and, if the token still matches, hides the overlay on success. On a failed probe
 * it shows the failure 250 ms later, but only if probeRunning is still set. showFailure and a
 * successful probe both set retryPending, which makes later probe results be ignored until it is
 * cleared again.
 */
package com.zb.live.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zb.live.core.runtime.RuntimeVersionInfo

/**
 * 页面加载失败遮罩（版本号、错误提示、重试、返回）
 */
class LivePageLoadGuard(
    containerView: LiveGestureFrameLayout,
    darkMode: Boolean,
    private val versionInfoProvider: () -> RuntimeVersionInfo,
    private val probeRunner: (success: (Boolean) -> Unit) -> Unit,
    private val retryAction: () -> Unit,
    onBack: () -> Unit,
    private val visibilityListener: (visible: Boolean) -> Unit
) {
    internal val container: ViewGroup = containerView
    private val context = containerView.context
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A probe whose token no longer matches is ignored, so a result from an earlier load cannot
     * change the overlay.
     */
    internal var loadToken = 0
    /**
     * Starts true, so probeLoad does nothing until it is cleared. Both showFailure and a
     * successful probe set it again.
     */
    internal var retryPending = true
    /**
     * The delayed failure fires only while this is true. Code in this class only reads and clears
     * it.
     */
    internal var probeRunning = false
    internal var lastUrl = ""

    private val versionText: TextView
    internal val guardLayout: LinearLayout
    private val retryButton: Button

    init {
        val primaryText = if (darkMode) Color.WHITE else Color.rgb(25, 30, 38)
        val secondaryText = if (darkMode) 0xFFCCCCCC.toInt() else 0xFF444444.toInt()

        guardLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(dpToPx(24), dpToPx(32), dpToPx(24), dpToPx(32))
            setBackgroundColor(if (darkMode) Color.rgb(5, 18, 25) else Color.rgb(246, 246, 249))
            // Being clickable makes the overlay consume taps, so views beneath it get none while
            // it is shown.
            isClickable = true
            visibility = View.GONE
            // The high elevation, together with bringToFront in setGuardVisible, draws the overlay
            // above the container's other children.
            elevation = dpToPx(48).toFloat()
        }

        versionText = TextView(context).apply {
            textSize = 12f
            gravity = Gravity.CENTER
            setTextColor(secondaryText)
            setPadding(0, dpToPx(24), 0, dpToPx(12))
            contentDescription = "复制当前版本信息"
            // Copies whatever the version line currently shows, which showFailure sets on each
            // failure.
            setOnClickListener {
                val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                manager?.setPrimaryClip(ClipData.newPlainText("text", text))
            }
        }

        retryButton = Button(context).apply {
            text = "重新加载"
            setOnClickListener {
                // INVISIBLE hides the button but keeps its space in the layout until showFailure
                // makes it visible again.
                visibility = View.INVISIBLE
                retryAction()
            }
        }

        guardLayout.addView(TextView(context).apply {
            text = "页面加载失败，请重试"
            textSize = 18f
            gravity = Gravity.CENTER
            setTextColor(primaryText)
            setPadding(0, 0, 0, dpToPx(20))
        })
        guardLayout.addView(retryButton)
        guardLayout.addView(Button(context).apply {
            text = "返回"
            setOnClickListener { onBack() }
        })
        guardLayout.addView(versionText)

        containerView.addView(
            guardLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun showFailure() {
        retryPending = true
        // Passing null removes every pending message on this handler, including a delayed failure
        // from an earlier probe.
        mainHandler.removeCallbacksAndMessages(null)
        retryButton.isEnabled = true
        retryButton.visibility = View.VISIBLE
        versionText.text = "当前版本（H5 为尝试加载的版本）\n${versionInfoProvider().describe()}"
        setGuardVisible(true)
    }

    fun probeLoad(token: Int) {
        // A stale token or a failure that is already showing ends the call before the probe runs.
        if (token != loadToken || retryPending) return
        probeRunner { ok ->
            if (token == loadToken && !retryPending) {
                if (ok) {
                    // A successful probe sets retryPending, so any later result for this token is
                    // ignored.
                    retryPending = true
                    mainHandler.removeCallbacksAndMessages(null)
                    setGuardVisible(false)
                } else {
                    // After the 250 ms delay the failure is shown only if the token, retryPending
                    // and probeRunning still allow it at that moment.
                    mainHandler.postDelayed({
                        if (token != loadToken || retryPending || !probeRunning) return@postDelayed
                        probeRunning = false
                        showFailure()
                    }, 250L)
                }
            }
        }
    }

    fun setGuardVisible(visible: Boolean) {
        guardLayout.visibility = if (visible) View.VISIBLE else View.GONE
        // bringToFront moves the overlay above any children added to the container after it.
        if (visible) guardLayout.bringToFront()
        visibilityListener(visible)
    }

    /**
     * The result is truncated, not rounded. For example, 24dp at a density of 2.75 gives 66px.
     */
    fun dpToPx(value: Int): Int =
        (value * context.resources.displayMetrics.density).toInt()

    companion object {
        const val DEFAULT_STATE = 0

        fun stripUrlQuery(url: String?): String =
            url.orEmpty().substringBefore('#').substringBefore('?')
    }
}
