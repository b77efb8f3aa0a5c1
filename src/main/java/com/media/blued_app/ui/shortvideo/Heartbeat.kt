/*
 * The first save comes only after a full 30-second wait, and each save passes the position read at
 * that moment; cancellation takes effect inside delay, which throws and ends the loop.
 */
package com.media.blued_app.ui.shortvideo

import kotlinx.coroutines.delay

/**
 * 播放心跳：每 30 秒保存一次播放记录，直到协程取消
 */
suspend fun runHeartbeat(fragment: TiktokPlayerFragment) {
    while (true) {
        delay(30000L)
        fragment.saveHistory(fragment.getPlaybackPosition())
    }
}
