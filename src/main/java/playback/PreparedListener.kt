/*
 * Starts the player given at construction, not the mp argument, then runs the callback.
 */
package playback

import android.media.MediaPlayer

/**
 * 准备完成后开始播放，再通知调用方。
 */
class PreparedListener(private val player: MediaPlayer, private val success: () -> Unit) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        player.start()
        success()
    }
}
