package com.media.blued_app.ui.cache

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.MediaController
import com.media.blued_app.databinding.ActLocalPlayerBinding
import com.media.common.base.core.BaseActivity
import java.io.File

/**
 * 全屏播放一个视频：isLocal 为 true 时 url 是本地文件路径（离线缓存），否则是网络地址。
 */
class LocalPlayerActivity : BaseActivity<ActLocalPlayerBinding>() {

    companion object {
        fun start(context: Context, url: String, isLocal: Boolean) {
            context.startActivity(
                Intent(context, LocalPlayerActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("isLocal", isLocal)
            )
        }
    }

    override fun isFullScreen(): Boolean = true

    override fun initView() {
        val url = intent.getStringExtra("url").orEmpty()
        val uri = if (intent.getBooleanExtra("isLocal", false)) Uri.fromFile(File(url)) else Uri.parse(url)
        bodyBinding {
            videoView.setMediaController(MediaController(this@LocalPlayerActivity))
            videoView.setVideoURI(uri)
            videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
    }
}
