package com.media.blued_app.widget

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.camera.core.f
import java.io.IOException

class HlsSelectionTask(
    private val session: HlsPlaybackSession,
    private val hlsSourceUrl: String,
    private val headers: HashMap<String, String>,
    private val view: View,
    private val position: Long,
    private val onSelected: (HlsPlaybackSession.Stream) -> Unit,
) : Runnable {

    /**
     * Fetches the variants and picks a stream; on IOException it falls back to the source URL as
     * an HLS stream. The result is posted to the view, so onSelected runs on the main thread.
     */
    override fun run() {
        val selection = try {
            HlsPlaybackSession.chooseSelection(hlsSourceUrl, HlsPlaybackSession.fetchVariants(hlsSourceUrl, headers))
        } catch (e: IOException) {
            HlsPlaybackSession.Selection(HlsPlaybackSession.Stream(hlsSourceUrl, true), null, false)
        }
        // View.post off the main thread is only safe once the view is attached, so the main thread posts it
        Handler(Looper.getMainLooper()).post { view.post(f(position, session, selection, onSelected)) }
    }
}
