/*
 * Forwards a PixelCopy result code, such as PixelCopy.SUCCESS, to the stored lambda; both mode
 * values take the same path.
 */
package com.zb.live.sdk

import android.view.PixelCopy

internal class PixelCopyCallback(
    private val mode: Int,
    private val callback: (Int) -> Unit,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        when (mode) {
            0 -> callback.invoke(copyResult)
            else -> callback.invoke(copyResult)
        }
    }
}
