/*
 * Defers one of several calls that take four untyped arguments, the branch chosen by the flag that
 * comes last in the constructor. run casts the arguments to the types its branch needs. It then
 * either forwards them to a static helper on the owning type or does the work inline. The inline
 * paths look up a transport backend and schedule an event, notify an older player listener
 * directly, or attach a new observer to a lifecycle. Flags 0 to 6 have branches; any other value
 * falls to the PushManager call in else.
 */
package androidx.camera.core.processing

import android.content.Context

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.media.blued_app.notice.SignRemindTips

import io.agora.CallBack
import io.agora.ValueCallBack
import io.agora.chat.ChatManager
import io.agora.chat.ConversationFilter
import io.agora.chat.GroupManager
import io.agora.chat.PushManager

/** Runs one of several deferred calls, picked by [flag], with the four stored arguments. */
class EventDispatchRunnable(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val flag: Int,
) : Runnable {
    override fun run() {
        when (this.flag) {
            0 -> {
                val defaultSurfaceProcessor = this.arg1 as DefaultSurfaceProcessor
                val dynamicRange = this.arg2 as DynamicRange
                val shaderProvider = this.arg3 as ShaderProvider
                val completer = this.arg4 as CallbackToFutureAdapter.Completer<*>
                DefaultSurfaceProcessor.k(defaultSurfaceProcessor, dynamicRange, shaderProvider, completer)
            }

            1 -> {
                val eventDispatcher = this.arg1 as MediaSourceEventListener.EventDispatcher
                val mediaSourceEventListener = this.arg2 as MediaSourceEventListener
                val mediaPeriodId = this.arg3 as MediaSource.MediaPeriodId
                val mediaLoadData = this.arg4 as MediaLoadData
                MediaSourceEventListener.EventDispatcher.b(
                    eventDispatcher,
                    mediaSourceEventListener,
                    mediaPeriodId,
                    mediaLoadData,
                )
            }

            2 -> {
                val defaultScheduler = this.arg1 as DefaultScheduler
                val transportContext = this.arg2 as TransportContext
                val transportScheduleCallback = this.arg3 as TransportScheduleCallback
                val eventInternal = this.arg4 as EventInternal
                val logger = DefaultScheduler.f
                // The schedule callback is invoked on every path: with the error for a missing
                // backend or any exception from lookup or scheduling (logged, not rethrown), and
                // with null on success.
                try {
                    // The backend is looked up by transportContext.b(). The event passes through
                    // backend.a before ScheduleEventSection is built, so a failure there skips e.b
                    // and goes straight to the catch. Only Exception is caught; an Error leaves
                    // run without the callback being called.
                    val backend = defaultScheduler.c.get(transportContext.b())
                    if (backend == null) {
                        val format = String.format(
                            "Transport backend '%s' is not registered",
                            transportContext.b(),
                        )
                        logger.warning(format)
                        transportScheduleCallback.a(IllegalArgumentException(format))
                    } else {
                        // The success callback follows only if e.b returns; an exception from e.b
                        // instead sends the callback that exception.
                        defaultScheduler.e.b(
                            ScheduleEventSection(
                                defaultScheduler,
                                transportContext,
                                backend.a(eventInternal),
                            ),
                        )
                        transportScheduleCallback.a(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    transportScheduleCallback.a(e)
                }
            }

            3 -> {
                val eventDispatcher2 =
                    this.arg1 as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
                val mediaSourceEventListener2 =
                    this.arg2 as com.google.android.exoplayer2.source.MediaSourceEventListener
                val periodId = this.arg3 as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
                val mediaLoadData2 = this.arg4 as com.google.android.exoplayer2.source.MediaLoadData
                // Unlike flag 1, the listener is called directly with the dispatcher's a field,
                // the period id and the load data.
                mediaSourceEventListener2.m(eventDispatcher2.a, periodId, mediaLoadData2)
            }

            // The SignRemindTips observer is built with the application context taken from arg2,
            // not arg2 itself, and is added to the Lifecycle in arg1; the FragmentManager and
            // LifecycleOwner are passed through unchanged.
            4 -> {
                (this.arg1 as Lifecycle).addObserver(
                    SignRemindTips(
                        (this.arg2 as Context).applicationContext,
                        this.arg3 as FragmentManager,
                        this.arg4 as LifecycleOwner,
                    ),
                )
            }

            5 -> {
                ChatManager.b(
                    this.arg1 as ChatManager,
                    this.arg2 as String,
                    this.arg3 as ConversationFilter,
                    this.arg4 as ValueCallBack<*>,
                )
            }

            6 -> {
                val groupManager = this.arg1 as GroupManager
                val str = this.arg2 as String
                // GroupManager.c takes the callback before the two strings, so arg3 goes second
                // and arg2 third, ahead of arg4.
                GroupManager.c(
                    groupManager,
                    this.arg3 as ValueCallBack<*>,
                    str,
                    this.arg4 as String,
                )
            }

            else -> {
                PushManager.a(
                    this.arg1 as PushManager,
                    this.arg2 as String,
                    this.arg3 as String,
                    this.arg4 as CallBack,
                )
            }
        }
    }
}
