/*
 * Routes one startup step's result code to the coordinator's queue, tagged with session and
 * attempt ids: stage 0 queues an initialize result, and any other stage queues a login result.
 */
package com.zb.live.im

class StartupResultCallback(
    private val coordinator: ImConnectionCoordinator,
    private val sessionId: Long,
    private val attemptId: Long,
    private val stage: Int
) : ImConnectionCoordinator.ResultCallback {
    override fun onResult(code: Int, message: String?) {
        when (stage) {
            0 -> coordinator.enqueue(
                StartInitializeResultAction(sessionId, coordinator, attemptId, code)
            )
            else -> coordinator.enqueue(
                StartLoginResultAction(coordinator, sessionId, attemptId, code)
            )
        }
    }
}
