/*
 * Gives IMusicPlayer method-style getters and a speed setter over its properties, plus play as
 * another name for prepareSource. Each one only forwards to the matching member.
 */
package com.media.blued_app.service

// 播放页按方法名调用 IMusicPlayer 的属性；play 即准备并播放一个音频地址
fun IMusicPlayer.play(url: String, success: () -> Unit, error: () -> Unit) = prepareSource(url, success, error)

fun IMusicPlayer.getCurrentPosition(): Int = currentPosition

fun IMusicPlayer.getDuration(): Int = duration

fun IMusicPlayer.getSpeed(): Float = speed

fun IMusicPlayer.setSpeed(value: Float) {
    speed = value
}

fun IMusicPlayer.isPlaying(): Boolean = isPlaying
