package com.zb.live.sdk

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.LiveNavigationMode
import com.zb.live.web.LiveWebView

/**
 * Public SDK container fragment.
 */
class LiveContainerFragment : Fragment() {
    private var hostSecondaryReturnPoint: HostSecondaryReturnPoint? = null
    private var hostOpenedSecondaryRoot = false
    private var hostSecondaryClosePending = false
    private var viewsReady = false
    private lateinit var webView: LiveWebView
    private var containerPage: LivePage = LivePage.HOME
    private var screenCapturePage: String = "home"

    internal fun openHostSecondaryRoute(route: String): Boolean {
        // Returning false lets the caller handle the route itself; only "recharge" from the home
        // page qualifies.
        if (!usesSdkFullScreenSecondary() || !isAdded || !viewsReady) return false
        if (containerPage != LivePage.HOME) return false
        if (route != "recharge") return false
        // A repeat request while a host route is open or closing counts as handled and leaves the
        // recorded return point untouched.
        if (hostOpenedSecondaryRoot || hostSecondaryClosePending) return true

        val history = webView.copyBackForwardList()
        // Without a current history entry there is nothing to return to, so no state is set.
        val currentUrl = history.currentItem?.url ?: return false
        // Remember the current history entry so the host route can return to it.
        hostSecondaryReturnPoint = HostSecondaryReturnPoint(
            history.currentIndex,
            currentUrl,
            screenCapturePage,
        )
        hostOpenedSecondaryRoot = true

        val awaitSecondaryPresentation: ((Boolean) -> Unit) -> Unit = { ready ->
            prepareSecondaryPresentation(route, ready)
        }
        // This may run later, so it checks again that the fragment is attached and that
        // restoreReturnPoint has not cleared the open flag.
        val dispatchSecondaryRoute = {
            if (isAdded && viewsReady && hostOpenedSecondaryRoot) {
                // Marks the host entry and moves the web app to the recharge route.
                webView.evaluateJavascript(
                    "(function(){window.__LIVE_HOST_ENTRY__='recharge';try{sessionStorage.setItem('__LIVE_HOST_ENTRY__','recharge')}catch(e){}location.hash='#/recharge?host=1';})();",
                    null,
                )
            }
        }
        // Clearing the flag lets a later request open the route again.
        val restoreReturnPoint = {
            hostOpenedSecondaryRoot = false
            hostSecondaryReturnPoint = null
        }

        return dispatchHostSecondaryRoute(
            awaitSecondaryPresentation,
            dispatchSecondaryRoute,
            restoreReturnPoint,
        )
    }

    fun setNativeFeedSurfaceVisible(visible: Boolean) {
        updateNativeFeedSurface(visible)
        applyGiftLayerOrder()
    }

    companion object {
        fun newInstance(
            theme: LiveTheme? = null,
            finishHostOnClose: Boolean = true,
            page: LivePage = LivePage.HOME,
            navigationMode: LiveNavigationMode = LiveNavigationMode.HEADER_ENTRIES,
            embedMode: LiveEmbedMode = LiveEmbedMode.BOTTOM_TABS,
            secondaryPresentation: LiveSecondaryPresentation = LiveSecondaryPresentation.AUTOMATIC,
        ): LiveContainerFragment = LiveContainerFragment().apply {
            // Default values are left out of the bundle, so a missing key means the default;
            // finish_host_on_close is always written.
            arguments = Bundle().apply {
                if (theme != null) putString("extra_theme", theme.name)
                if (page != LivePage.HOME) putString("extra_page", page.name)
                if (navigationMode != LiveNavigationMode.HEADER_ENTRIES) {
                    putString("extra_navigation_mode", navigationMode.name)
                }
                if (embedMode != LiveEmbedMode.BOTTOM_TABS) {
                    putString("extra_embed_mode", embedMode.name)
                }
                if (secondaryPresentation != LiveSecondaryPresentation.AUTOMATIC) {
                    putString(
                        "extra_secondary_presentation",
                        secondaryPresentation.name,
                    )
                }
                putBoolean("finish_host_on_close", finishHostOnClose)
            }
        }
    }
}
