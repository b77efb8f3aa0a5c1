/*
 * Progress callback for the short-video player that stores the current position on the owning
 * fragment. While progress keeps arriving, it keeps one heartbeat coroutine running in the
 * fragment's lifecycle scope.
 */
package com.media.blued_app.ui.shortvideo

import androidx.lifecycle.lifecycleScope
import com.media.blued_app.databinding.FragmentTiktokPlayerBinding
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import kotlinx.coroutines.launch

class ShortVideoProgressListener(
    private val binding: FragmentTiktokPlayerBinding,
    private val fragment: TiktokPlayerFragment,
) : GSYVideoProgressListener {

    override fun onProgress(progress: Long, secProgress: Long, currentPosition: Long, duration: Long) {
        // Drops progress reported for any item other than this fragment's own media item.
        if (binding.playerView.playTag != fragment.mediaItem.id) return
        //记录播放进度
        fragment.lastPosition = if (currentPosition < 0) 0 else currentPosition
        // A new heartbeat starts only when none exists or the previous job has finished, so
        // repeated ticks do not stack coroutines.
        if (fragment.heartbeatJob?.isActive != true) {
            fragment.heartbeatJob = fragment.lifecycleScope.launch {
                runHeartbeat(fragment)
            }
        }
    }
}
