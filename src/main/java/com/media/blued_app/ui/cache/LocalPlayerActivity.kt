/*
 * Builds its whole UI in code, with no layout file: a VideoView with a MediaController, pointed at
 * the url extra and started at once. start packs url and landscape into the intent.
 */
package com.media.blued_app.ui.cache

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * 全屏播放一个视频地址（本地缓存或网络）；landscape 为 true 时横屏。
 */
class LocalPlayerActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, url: String, landscape: Boolean) {
            val intent = Intent(context, LocalPlayerActivity::class.java)
                .putExtra("url", url)
                .putExtra("landscape", landscape)
            // A context that is not an Activity has no task to start into, so NEW_TASK is added
            // for that case.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("landscape", false)) {
            // SENSOR_LANDSCAPE allows either landscape direction, following the device sensor.
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        // A missing url extra becomes an empty path.
        videoView.setVideoPath(intent.getStringExtra("url").orEmpty())
        videoView.start()
    }
}
