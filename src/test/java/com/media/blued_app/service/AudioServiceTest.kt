/*
 * Drives AudioService's musicControl over ShadowMediaPlayer. Two sources are registered with
 * durations of 60 s and 30 s, and a third throws when set. The tests cover prepare and play, pause
 * toggling, seek, speed, replacing a loaded source and error reporting. The main looper is idled
 * after prepareSource and seekTo so the callbacks the shadow posts run before the assertions.
 */
package com.media.blued_app.service

import android.app.Application
import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException

/**
 * The shadows entry puts PlaybackParamsShadow in place of the default MediaPlayer shadow, so
 * getPlaybackParams and setPlaybackParams work.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AudioServiceTest.PlaybackParamsShadow::class])
class AudioServiceTest {

    // android-all has no native MediaPlayer; keep the playback params a device would keep.
    @Implements(MediaPlayer::class)
    class PlaybackParamsShadow : ShadowMediaPlayer() {
        /**
         * Starts as a default PlaybackParams; the getter returns the object last set, as it is.
         */
        private var params = PlaybackParams()

        @Implementation
        protected fun getPlaybackParams(): PlaybackParams = params

        @Implementation
        protected fun setPlaybackParams(value: PlaybackParams) {
            params = value
        }
    }

    /**
     * These URLs only key the media info registered in setUp; the shadow resolves them from that
     * registration.
     */
    private val first = "http://127.0.0.1:18080/novel/1.mp3"
    private val second = "http://127.0.0.1:18080/novel/2.mp3"

    @Before
    fun setUp() {
        // MediaInfo(60_000, 0) means a 60 000 ms duration and no preparation delay, so prepare
        // completes on the next looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), ShadowMediaPlayer.MediaInfo(60_000, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), ShadowMediaPlayer.MediaInfo(30_000, 0))
    }

    @Test
    fun preparesPlaysPausesSeeksAndChangesSpeed() {
        val control = Robolectric.buildService(AudioService::class.java).create().get().musicControl
        var prepared = 0
        control.prepareSource(first, { prepared++ }, {})
        shadowOf(Looper.getMainLooper()).idle()
        // onPrepared ran once, and playback started without a separate start call.
        assertEquals(1, prepared)
        assertTrue(control.isPlaying)
        assertEquals(60_000, control.duration)

        // pause toggles: this call stops playback, and the second call below resumes it, so
        // isPlaying is true again.
        control.pause()
        assertFalse(control.isPlaying)
        var seeks = 0
        control.setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener { seeks++ })
        // Seeking while paused; the listener fires once the looper runs, and the position becomes
        // 12 000.
        control.seekTo(12_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(12_000, control.currentPosition)
        assertEquals(1, seeks)
        control.pause()
        assertTrue(control.isPlaying)

        // The speed goes through setPlaybackParams, which the shadow stores, so reading it returns
        // 1.5.
        control.speed = 1.5f
        assertEquals(1.5f, control.speed)
    }

    @Test
    fun nextChapterSourceReplacesThePlayingOne() {
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        val control = service.musicControl
        control.prepareSource(first, {}, {})
        shadowOf(Looper.getMainLooper()).idle()
        // A real MediaPlayer throws when given a source outside the idle state.
        shadowOf(service.player!!).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT)
        var errors = 0
        var prepared = 0
        control.prepareSource(second, { prepared++ }, { errors++ })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, prepared)
        assertEquals(0, errors)
        assertEquals(30_000, control.duration)
    }

    /** A chapter whose audio can't be read reports an error to the page instead of throwing. */
    @Test
    fun unreadableSourceReportsAnError() {
        val control = Robolectric.buildService(AudioService::class.java).create().get().musicControl
        val missing = "http://127.0.0.1:18080/novel/missing.mp3"
        // addException makes setting this source throw IOException; the error count is 1 without
        // idling, so the error callback runs during prepareSource itself.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), IOException("not found"))
        var errors = 0
        control.prepareSource(missing, {}, { errors++ })
        assertEquals(1, errors)
    }
}
