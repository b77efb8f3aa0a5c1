/*
 * Passes the result of an SDK CallBack on to a ResultCallback. Success becomes code 0 with no
 * message, and errors keep their code and text.
 */
package com.zb.live.im

import io.agora.CallBack

/**
 * Agora SDK 回调适配器。
 */
internal class AgoraCallbackAdapter(
    private val callback: ImConnectionCoordinator.ResultCallback
) : CallBack {
    override fun onSuccess() {
        callback.onResult(code = 0, message = null)
    }

    override fun onError(code: Int, error: String?) {
        callback.onResult(code, error)
    }

    override fun onProgress(progress: Int, status: String?) = Unit
}
