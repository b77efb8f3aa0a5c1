package com.zb.live.web

/** Shows the load failure if the load that posted it ([token]) is still unfinished. */
class PageLoadTimeoutTask(
    private val token: Int,
    private val guard: LivePageLoadGuard,
) : Runnable {
    override fun run() {
        if (token != guard.loadToken || guard.retryPending) return
        guard.showFailure()
    }
}
