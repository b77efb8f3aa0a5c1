/*
 * The adapter is set up once in initView, while the folder scan runs in onResume, so downloads
 * finished elsewhere appear when the screen comes back. Each row's model is the index.m3u8 File
 * itself. Its parent folder name is shown as the title, and its path is handed to
 * LocalPlayerActivity in landscape.
 */
package com.media.blued_app.ui.cache

import android.widget.TextView
import androidx.core.view.isVisible
import com.cheap.m3u8_download.helper.Default
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.ActCacheBinding
import com.media.common.base.core.BaseActivity
import java.io.File

/**
 * 离线缓存：m3u8 下载器存下的视频（<下载目录>/m3u8/<id>/index.m3u8），点开本地播放。
 */
class CacheActivity : BaseActivity<ActCacheBinding>() {

    override fun initView() {
        setTitleText(getString(R.string.mine_cache))
        bodyBinding {
            rv.linear().setup {
                addType<File>(R.layout.item_cache)
                onBind {
                    findView<TextView>(R.id.tv_name).text = getModel<File>().parentFile?.name
                }
                onClick(R.id.tv_name) {
                    LocalPlayerActivity.start(this@CacheActivity, getModel<File>().path, true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When Default.b is empty, the app's filesDir is used as the root instead.
        val root = File(Default.b.ifEmpty { filesDir.path }, "m3u8")
        // Folders without an index.m3u8 file are dropped and the rest are sorted by folder name. A
        // missing m3u8 directory makes listFiles return null, which ends as an empty list.
        val videos = root.listFiles()?.map { File(it, "index.m3u8") }?.filter { it.isFile }?.sortedBy { it.parentFile?.name }.orEmpty()
        binding.rv.models = videos
        binding.tvEmpty.isVisible = videos.isEmpty()
    }
}
