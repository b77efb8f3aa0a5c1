package com.zb.live.rtc

import io.agora.rtc2.RtcEngine

internal class StopInternalAction(
    private val manager: RtcManager,
    private val destroyEngine: Boolean,
) : () -> Unit {
    override fun invoke() {
        manager.resetEngineState()
        // While started, the engine is kept unless destruction is requested; state is reset either
        // way.
        val keepEngine = manager.started && !destroyEngine
        // A stop ends the start: the next stop with no start since destroys the engine.
        manager.started = false
        if (keepEngine) return
        val oldEngine = manager.engine
        if (oldEngine != null) {
            // The field is cleared first, so nothing else reaches the engine being released.
            manager.engine = null
            // 释放过程中的异常直接忽略
            try {
                oldEngine.leaveChannel()
            } catch (ignored: Throwable) {
            }
            try {
                RtcEngine.destroy()
            } catch (ignored: Throwable) {
            }
        }
    }
}
