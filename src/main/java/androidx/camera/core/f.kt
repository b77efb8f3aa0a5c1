/*
 * Holds the position, selection and callback until it runs, then hands all three unchanged to the
 * session's apply method.
 */
package androidx.camera.core

import com.media.blued_app.widget.HlsPlaybackSession

/** HLS 码流选择结果回到主线程后交给会话 */
class f(
    private val position: Long,
    private val session: HlsPlaybackSession,
    private val selection: HlsPlaybackSession.Selection,
    private val onSelected: (HlsPlaybackSession.Stream) -> Unit,
) : Runnable {
    override fun run() {
        session.apply(position, selection, onSelected)
    }
}
