package com.media.blued_app.ui.play

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cheap.m3u8_download.helper.Default
import com.media.blued_app.ui.mine.MineRig
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The player tests' start: the stub server as the app's line, a signed-in account, the downloader's folders as
 * BluedApp sets them, and MediaPlayer sources that play 20 s (each source asked for is recorded).
 */
object PlayerRig {
    val sources = CopyOnWriteArrayList<String>()

    fun start(uid: String?) {
        MineRig.start()
        if (uid != null) MineRig.signIn(uid)
        val app = ApplicationProvider.getApplicationContext<Application>()
        Default.context = app
        Default.b = app.getExternalFilesDir(null)!!.path
        sources.clear()
        GSYVideoManager.releaseAllVideos()
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            sources.add(source.toString())
            ShadowMediaPlayer.MediaInfo(20_000, 0)
        }
    }

    fun user(uid: String) = MineRig.server.state().users[uid]!!

    fun has(uid: String, key: String, id: String) = user(uid).let { it.has(key) && it.getAsJsonArray(key).any { e -> e.asString == id } }
}
