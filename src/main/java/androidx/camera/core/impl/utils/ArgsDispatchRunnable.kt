/*
 * Packs one of many unrelated calls into a single Runnable. The integer flag chosen at
 * construction picks a branch of run, and the two untyped arguments are cast to whatever that
 * branch needs. Nothing is checked when the object is built, so a wrong flag or argument type
 * shows up only when run executes. It then fails as a ClassCastException, or as a
 * NullPointerException when a null meets a non-null cast. Most branches forward to a static helper
 * on the owning type. A few do the work inline: releasing an audio track, swapping a spherical
 * view's surfaces, wrapping a runnable between two Callables.a calls, or loading comic chapters
 * into an activity.
 */
package androidx.camera.core.impl.utils

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.view.Surface
import android.view.View

import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.media.blued_app.adapter.ChapterAdapter
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ui.mh.comics.ComicsReadActivity

import java.util.concurrent.CountDownLatch

/** Runs one of several deferred calls, picked by [flag], with the two stored arguments. */
class ArgsDispatchRunnable(
    val flag: Int,
    val arg1: Any?,
    val arg2: Any?,
) : Runnable {
    /**
     * Secondary form for call sites that pair a Runnable with a target: the Runnable becomes arg1
     * and func becomes arg2, the layout that branches 0, 9, 17 and 28 read. For example,
     * constructor(queue, task, 9) yields flag 9, arg1 = task and arg2 = queue, and run then calls
     * DispatchQueue.a(queue, task).
     */
    constructor(func: Any?, arg: Runnable?, type: Int) : this(type, arg, func)

    override fun run() {
        // Each branch casts only at the moment of use, so an instance works only for the flag it
        // was built with; no flag is validated up front.
        when (this.flag) {
            0 -> {
                Threads.a(this.arg1 as Runnable, this.arg2 as CountDownLatch)
            }

            1 -> {
                val audioSource = this.arg1 as AudioSource
                val bufferProvider = this.arg2 as BufferProvider<*>
                AudioSource.h(audioSource, bufferProvider)
            }

            2 -> {
                val audioSource2 = this.arg1 as AudioSource
                val completer = this.arg2 as CallbackToFutureAdapter.Completer<*>
                AudioSource.d(audioSource2, completer)
            }

            3 -> {
                val audioSource3 = this.arg1 as AudioSource
                val callback = this.arg2 as AudioSource.AudioSourceCallback
                AudioSource.a(audioSource3, callback)
            }

            4 -> {
                val callback2 = this.arg1 as AudioSource.AudioSourceCallback
                val th = this.arg2 as Throwable
                AudioSource.l(callback2, th)
            }

            5 -> {
                ViewTransition.a(this.arg1 as ViewTransition, this.arg2 as Array<View?>)
            }

            6 -> {
                val fontCallback = this.arg1 as ResourcesCompat.FontCallback
                // Typeface? is the one nullable cast in this file, so a null typeface is forwarded
                // to the helper instead of failing the cast.
                val typeface = this.arg2 as Typeface?
                ResourcesCompat.FontCallback.b(fontCallback, typeface)
            }

            7 -> {
                val policy = this.arg1 as FragmentStrictMode.Policy
                val violation = this.arg2 as Violation
                FragmentStrictMode.b(policy, violation)
            }

            8 -> {
                val policy2 = this.arg1 as String
                val violation2 = this.arg2 as Violation
                FragmentStrictMode.a(policy2, violation2)
            }

            9 -> {
                DispatchQueue.a(this.arg2 as DispatchQueue, this.arg1 as Runnable)
            }

            10 -> {
                SimpleBasePlayer.d0(this.arg1 as SimpleBasePlayer, this.arg2 as ListenableFuture<*>)
            }

            11 -> {
                NetworkTypeObserver.a(
                    this.arg1 as NetworkTypeObserver,
                    this.arg2 as NetworkTypeObserver.Listener,
                )
            }

            12 -> {
                Util.c(this.arg1 as SettableFuture<*>, this.arg2 as ListenableFuture<*>)
            }

            13 -> {
                val eventDispatcher = this.arg1 as AudioRendererEventListener.EventDispatcher
                val str = this.arg2 as String
                AudioRendererEventListener.EventDispatcher.f(eventDispatcher, str)
            }

            14 -> {
                SphericalGLSurfaceView.b(this.arg1 as SphericalGLSurfaceView, this.arg2 as SurfaceTexture)
            }

            15 -> {
                val profileInstallerInitializer = this.arg1 as ProfileInstallerInitializer
                val context = this.arg2 as Context
                ProfileInstallerInitializer.a(profileInstallerInitializer, context)
            }

            16 -> {
                val multiInstanceInvalidationClient = this.arg1 as MultiInstanceInvalidationClient
                val strArr = this.arg2 as Array<String?>
                // The static m lives on the generated callback class rather than on the client; it
                // receives the client and the string array.
                `MultiInstanceInvalidationClient$callback$1`.m(multiInstanceInvalidationClient, strArr)
            }

            17 -> {
                val runnable = this.arg1 as Runnable
                val transactionExecutor = this.arg2 as TransactionExecutor
                TransactionExecutor.a(runnable, transactionExecutor)
            }

            18 -> {
                val splitListenerWrapper = this.arg1 as ExtensionEmbeddingBackend.SplitListenerWrapper
                val splitsInfo = this.arg2 as List<*>
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(splitListenerWrapper, splitsInfo)
            }

            19 -> {
                val callbackWrapper = this.arg1 as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val windowLayoutInfo = this.arg2 as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                    callbackWrapper,
                    windowLayoutInfo,
                )
            }

            // Passing false to jobFinished tells JobScheduler that the job needs no rescheduling;
            // the parameters must be the ones the service received for that job.
            20 -> {
                (this.arg1 as JobInfoSchedulerService).jobFinished(this.arg2 as JobParameters, false)
            }

            21 -> {
                val eventDispatcher2 =
                    this.arg1 as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                eventDispatcher2.a.g()
            }

            22 -> {
                val audioTrack = this.arg1 as AudioTrack
                val conditionVariable = this.arg2 as ConditionVariable
                // Flush and release sit in try so that, even if either throws, the finally block
                // still calls b and adjusts the shared count before the exception leaves run.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    conditionVariable.b()
                    // The last pending release shuts the shared release executor down.
                    synchronized(DefaultAudioSink.f) {
                        // The decrement and the zero check run together under the lock on f, so
                        // two concurrent releases never read the same count. With h at 2, the
                        // first finisher leaves 1 and keeps g; the second leaves 0 and shuts g
                        // down.
                        val i = DefaultAudioSink.h - 1
                        DefaultAudioSink.h = i
                        if (i == 0) {
                            DefaultAudioSink.g!!.shutdown()
                            DefaultAudioSink.g = null
                        }
                    }
                }
            }

            23 -> {
                this.arg1 as com.google.android.exoplayer2.util.NetworkTypeObserver
                throw NullPointerException()
            }

            27 -> {
                val sphericalGlSurfaceView =
                    this.arg1 as com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
                val surfaceTexture = this.arg2 as SurfaceTexture
                // The previous texture and surface are captured before the fields are overwritten,
                // so they can still be released after the listeners run.
                val surface2 = sphericalGlSurfaceView.g
                val surface = sphericalGlSurfaceView.n
                val surface3 = Surface(surfaceTexture)
                sphericalGlSurfaceView.g = surfaceTexture
                sphericalGlSurfaceView.n = surface3

                // Listeners are notified after the new texture and surface are stored and before
                // the old pair is released, so during h the view already holds the new surface
                // while the old one is not yet released.
                for (listener in sphericalGlSurfaceView.a) {
                    listener.h()
                }
                // For the first texture both old values are null, so nothing is released then.
                if (surface2 != null) {
                    surface2.release()
                }
                if (surface != null) {
                    surface.release()
                }
            }

            28 -> {
                val supplier = this.arg2 as Supplier<*>
                val runnable2 = this.arg1 as Runnable

                val currentThread = Thread.currentThread()
                val oldName = currentThread.name

                // Callables.a receives the supplier's value and the current thread. Only if it
                // returns true is it called again in finally with the name read just before; a
                // false result means no second call.
                val isBound = Callables.a(supplier.get() as String?, currentThread)
                try {
                    // The runnable runs on the calling thread itself, inside try, so the second
                    // Callables.a call happens whether it returns or throws.
                    runnable2.run()
                } finally {
                    if (isBound) {
                        Callables.a(oldName, currentThread)
                    }
                }
            }

            else -> {
                // Any flag without its own branch lands here, including values such as 24 to 26 or
                // negative numbers.
                val videoDetail = this.arg1 as VideoDetail
                val comicsReadActivity = this.arg2 as ComicsReadActivity
                // A null chapterList turns the whole block into a no-op, leaving chapters, index,
                // buttons and adapter untouched.
                videoDetail.chapterList?.let { list ->
                    comicsReadActivity.chapters.addAll(list)

                    for ((index, chapter) in comicsReadActivity.chapters.withIndex()) {
                        // The break keeps the first match. For example, chapters [a, b, c] with
                        // chapterId b give currentChapterIndex 1; with no match, the previous
                        // index stays. A null chapterId matches only a chapter whose id is null.
                        if (chapter.id == comicsReadActivity.chapterId.value as String?) {
                            comicsReadActivity.currentChapterIndex = index
                            break
                        }
                    }

                    // Runs only after the index is chosen; the adapter's r then receives
                    // videoDetail.chapterList, not the activity's combined chapters list.
                    comicsReadActivity.showPreviousNextButtons()
                    (comicsReadActivity.chapterAdapter.value as ChapterAdapter).r(videoDetail.chapterList)
                }
            }
        }
    }
}
