package com.zb.live.sdk

/** Which pages the window keeps out of screenshots and recordings (FLAG_SECURE). */
internal object ScreenCaptureProtection {
    private val PROTECTED_PAGES = setOf("recharge")

    /**
     * True when [page] is protected. Page names compare case-insensitively by their last route
     * segment, so "RECHARGE", "recharge" and "/recharge?host=1" give the same answer.
     */
    fun isPageAllowed(page: String, hasActiveNavigator: Boolean): Boolean =
        LivePageLevelResolver.normalizeSpaPath(page).substringAfterLast('/') in PROTECTED_PAGES
}
