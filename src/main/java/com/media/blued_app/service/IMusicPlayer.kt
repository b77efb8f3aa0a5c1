/*
 * Describes the controls a player exposes. prepareSource reports its outcome through the success
 * and error callbacks instead of a return value, and seek completion arrives through the listener
 * passed to setOnSeekCompleteListener.
 */
package com.media.blued_app.service

import android.media.MediaPlayer

/**
 * 音频播放控制（AudioService 绑定后拿到的接口）。
 */
interface IMusicPlayer {
    var speed: Float

    fun prepareSource(path: String, success: () -> Unit, error: () -> Unit)

    val currentPosition: Int

    val duration: Int

    val isPlaying: Boolean

    // 播放中则暂停，否则继续播放
    fun pause()

    fun seekTo(ms: Int)

    fun setOnSeekCompleteListener(listener: MediaPlayer.OnSeekCompleteListener)
}
