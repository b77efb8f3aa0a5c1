package com.media.blued_app.ui.mh

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.R
import com.media.blued_app.dialog.SpeedDialog
import com.media.blued_app.service.AudioService
import com.media.blued_app.ui.mh.novel.NovelPlayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [NovelPlayActivityTest.PlaybackParamsShadow::class])
class NovelPlayActivityTest {
    // android-all has no native MediaPlayer; keep the playback params a device would keep, at
    // normal speed until set.
    @Implements(MediaPlayer::class)
    class PlaybackParamsShadow : ShadowMediaPlayer() {
        private var params = PlaybackParams().setSpeed(1f)

        @Implementation
        protected fun getPlaybackParams(): PlaybackParams = params

        @Implementation
        protected fun setPlaybackParams(value: PlaybackParams) {
            params = value
        }
    }

    private val rig = ComicsRig()

    @After
    fun tearDown() = rig.stop()

    @Test
    fun playsPausesSeeksChangesSpeedAndStepsChaptersPastARefusal() {
        val audio = rig.server.baseUrl() + "/novel/audio/"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + "n1-1.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + "n1-2.mp3"), ShadowMediaPlayer.MediaInfo(30_000, 0))
        // The activity binds AudioService; the bound binder is this service's player control.
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        val control = service.musicControl
        // The page reads the duration before the first source is set: a device's player answers
        // 0 there, the shadow needs a media info to read it from.
        shadowOf(service.player!!).doSetDataSource(DataSource.toDataSource(audio + "n1-1.mp3"))
        shadowOf(rig.app).setComponentNameAndServiceForBindService(ComponentName(rig.app, AudioService::class.java), control)

        val intent = Intent(rig.app, NovelPlayActivity::class.java).putExtra("id", "n1-1").putExtra("parent", "n1")
        val activity = Robolectric.buildActivity(NovelPlayActivity::class.java, intent).setup().visible().get()
        val b = activity.binding
        waitFor("first chapter playing") { control.isPlaying }
        assertEquals("第1集 开播", b.txtName.text.toString())
        assertEquals("夜航电台", b.tvTitle.text.toString())

        b.ivStart.performClick()
        assertFalse(control.isPlaying)

        // Releasing the seek bar at its middle seeks to 30 s.
        val now = SystemClock.uptimeMillis()
        b.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, b.seekBar.width / 2f, 1f, 0))
        waitFor("seek") { control.currentPosition == 30_000 }

        rig.pause()
        b.btnSpeed.performClick()
        val dialog = ShadowDialog.getLatestDialog() as SpeedDialog
        val rows = dialog.findViewById<RecyclerView>(R.id.rv)!!
        waitFor("speed rows") { rows.findViewHolderForAdapterPosition(4) != null }
        rows.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        rig.pause()
        dialog.findViewById<android.view.View>(R.id.btn)!!.performClick()
        assertEquals(1.5f, control.speed)

        rig.pause()
        b.ivForward.performClick()
        waitFor("second chapter") { b.txtName.text.toString() == "第2集 来电" && control.duration == 30_000 }

        // The third chapter costs coins: refused, and the player stays on the second, so rewind
        // goes back to the first.
        rig.pause()
        b.ivForward.performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "请先解锁本章" }
        rig.pause()
        b.ivRewind.performClick()
        waitFor("first chapter again") { b.txtName.text.toString() == "第1集 开播" }
    }

    /** Opened on a chapter the list doesn't hold, no chapter is current: rewind stays off, before and after the list comes. */
    @Test
    fun rewindStaysOffWithoutACurrentChapter() {
        val control = Robolectric.buildService(AudioService::class.java).create().get().musicControl
        shadowOf(rig.app).setComponentNameAndServiceForBindService(ComponentName(rig.app, AudioService::class.java), control)
        val intent = Intent(rig.app, NovelPlayActivity::class.java).putExtra("id", "n1-x").putExtra("parent", "n1")
        val b = Robolectric.buildActivity(NovelPlayActivity::class.java, intent).setup().get().binding
        assertFalse(b.ivRewind.isEnabled)
        waitFor("chapter list") { b.tvTitle.text.toString() == "夜航电台" }
        assertFalse(b.ivRewind.isEnabled)
    }
}
