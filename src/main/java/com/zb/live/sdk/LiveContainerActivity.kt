/*
 * Hosts one LiveContainerFragment, configured from intent extras whose strings name enum constants
 * for the page, theme and navigation mode. On first creation it builds the fragment and adds it
 * under a fixed tag. After recreation it finds the existing fragment by that tag instead. Back
 * presses consult the fragment's dispatchBack through SdkBackCallback.
 */
package com.zb.live.sdk

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.zb.live.core.internal.LiveNavigationMode
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

open class LiveContainerActivity : AppCompatActivity() {

    private var containerFragment: LiveContainerFragment? = null

    /**
     * A missing extra or an unknown name falls back to HOME, because runCatching turns the
     * exception from valueOf into null.
     */
    private fun requestedPage(): LivePage =
        intent.getStringExtra(EXTRA_PAGE)?.let { raw ->
            runCatching { LivePage.valueOf(raw) }.getOrNull()
        } ?: LivePage.HOME

    private fun requestedNavigationMode(): LiveNavigationMode =
        intent.getStringExtra(EXTRA_NAVIGATION_MODE)?.let { raw ->
            runCatching { LiveNavigationMode.valueOf(raw) }.getOrNull()
        } ?: LiveNavigationMode.HEADER_ENTRIES

    override fun onCreate(savedInstanceState: Bundle?) {
        val initialPage = requestedPage()
        // FLAG_SECURE is set from the initial page, with no active navigator, before
        // super.onCreate runs.
        setScreenCaptureProtected(
            ScreenCaptureProtection.isPageAllowed(
                page = initialPage.name,
                hasActiveNavigator = false,
            ),
        )
        super.onCreate(savedInstanceState)
        val backCallback = SdkBackCallback(onBackPressedDispatcher) {
            containerFragment?.dispatchBack() == true
        }
        onBackPressedDispatcher.addCallback(
            this,
            backCallback,
        )
        setContentView(R.layout.activity_live_container_host)
        if (savedInstanceState == null) {
            val theme = intent.getStringExtra(EXTRA_THEME)?.let { raw ->
                runCatching { LiveTheme.valueOf(raw) }.getOrNull()
            }
            val navigationMode = requestedNavigationMode()
            containerFragment = LiveContainerFragment.create(
                theme = theme,
                showClose = true,
                initialPage = initialPage,
                navigationMode = navigationMode,
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.live_container_host, containerFragment!!, FRAGMENT_TAG)
                .commit()
        } else {
            // After recreation the fragment manager restores the fragment itself, so only the
            // reference is recovered here; it stays null if no fragment has the tag or the
            // fragment is another type.
            containerFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
                as? LiveContainerFragment
        }
    }

    internal fun setScreenCaptureProtected(enabled: Boolean) {
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    companion object {
        private const val EXTRA_THEME: String = "extra_theme"
        private const val EXTRA_PAGE: String = "extra_page"
        private const val EXTRA_NAVIGATION_MODE: String = "extra_navigation_mode"
        private const val FRAGMENT_TAG: String = "live_container"
    }
}
