/*
 * Bound service that owns one MediaPlayer for voice playback, created in onCreate and stopped and
 * released in onDestroy. Each bind returns the MusicControl binder, and every member of that
 * binder reads or drives the outer class's player field. All player access is null-safe, so once
 * onDestroy clears the field, getters return 0, false or speed 1.0 and commands do nothing. A
 * client calls prepareSource first, then toggles playback, seeks or changes speed.
 */
package com.media.blued_app.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import playback.ErrorListener
import playback.PreparedListener

/**
 * 语音播放服务
 */
class AudioService : Service() {

    var player: MediaPlayer? = null

    /**
     * One binder instance, returned to every client that binds.
     */
    val musicControl = MusicControl()

    override fun onBind(intent: Intent?): IBinder? {
        return musicControl
    }

    override fun onCreate() {
        super.onCreate()
        player = MediaPlayer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        // Clearing the field turns later binder calls into no-ops instead of calls on a released
        // player.
        player = null
    }

    inner class MusicControl : Binder(), IMusicPlayer {
        override var speed: Float
            get() {
                // Falls back to normal speed 1.0 when there is no player.
                val speed = (player?.playbackParams?.speed) ?: 1.0f
                return speed
            }
            set(value) {
                player?.apply {
                    // The speed is set on the params object and then assigned back to the player,
                    // which is how the new speed is applied.
                    val playbackParams = playbackParams
                    playbackParams.speed = value
                    this.playbackParams = playbackParams
                }
            }

        override fun prepareSource(path: String, success: () -> Unit, error: () -> Unit) {
            player?.apply {
                // A player that already has a source must go back to idle first.
                reset()
                // success runs once preparation completes, and error runs when the player reports
                // an error.
                setOnPreparedListener(PreparedListener(this, success))
                setOnErrorListener(ErrorListener(error))
                try {
                    setDataSource(path)
                    // prepare() here is synchronous, so an exception from either setDataSource or
                    // prepare is caught below and reported through error instead.
                    prepare()
                    isLooping = false
                } catch (e: Exception) {
                    error()
                }
            }
        }

        override val currentPosition: Int
            get() = player?.currentPosition ?: 0

        override val duration: Int
            get() = player?.duration ?: 0

        override val isPlaying: Boolean
            get() = player?.isPlaying ?: false

        /**
         * Works as a toggle: it pauses a playing player and starts one that is not playing.
         */
        override fun pause() {
            player?.run {
                if (isPlaying) {
                    pause()
                } else {
                    start()
                }
            }
        }

        override fun seekTo(ms: Int) {
            player?.seekTo(ms)
        }

        override fun setOnSeekCompleteListener(listener: MediaPlayer.OnSeekCompleteListener) {
            player?.setOnSeekCompleteListener(listener)
        }
    }
}
