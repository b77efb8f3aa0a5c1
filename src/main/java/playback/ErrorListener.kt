/*
 * Runs the callback for every error, whatever the what and extra codes say.
 */
package playback

import android.media.MediaPlayer

/**
 * 播放出错时通知调用方；返回 true 表示已处理，不再回调完成。
 */
class ErrorListener(private val error: () -> Unit) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        error()
        return true
    }
}
