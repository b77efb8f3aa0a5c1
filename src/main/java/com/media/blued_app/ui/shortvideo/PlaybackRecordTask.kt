/*
 * Runnable that resumes a short video: it takes the start offset from PlaybackHistoryReporter,
 * turns on progress restoring, then starts playback.
 */
package com.media.blued_app.ui.shortvideo

import com.media.blued_app.utils.PlaybackHistoryReporter
import com.media.blued_app.widget.ShortVideoPlayer

class PlaybackRecordTask(
    private val player: ShortVideoPlayer,
    private val fragment: TiktokPlayerFragment,
) : Runnable {

    override fun run() {
        // A missing or non-numeric duration is passed as 0L.
        player.seekOnStart = PlaybackHistoryReporter.resolveMillis(
            fragment.mediaItem.videoDetail?.duration?.toLongOrNull() ?: 0L,
            fragment.mediaItem.videoId
        )
        player.restoreProgress = true
        player.startPlay()
    }
}
