/*
 * Packs one of many deferred calls into a Runnable whose integer flag picks a branch in run and
 * whose three untyped arguments are cast to the types that branch expects. The constructor takes
 * the first argument before the flag, then the other two. Most branches forward to a static helper
 * on the type that owns the call. The older player event branches instead call the listener
 * directly with the dispatcher's a and b fields, and the bridge branch opens a URL and reports the
 * outcome through a callback. Casts happen only when run executes, so a flag paired with the wrong
 * argument types fails there rather than at construction.
 */
package androidx.camera.core.processing

import androidx.camera.core.ImageProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.room.QueryInterceptorDatabase

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.zb.live.core.internal.BridgeDispatcher
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog

import io.agora.CallBack
import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatManager
import io.agora.chat.ChatMessage
import io.agora.chat.ChatThreadManager

import java.util.concurrent.Executor

import org.json.JSONObject

/** Runs one of several deferred calls, picked by [flag], with the three stored arguments. */
class CallbackDispatchRunnable(
    val arg1: Any?,
    val flag: Int,
    val arg2: Any?,
    val arg3: Any?,
) : Runnable {
    override fun run() {
        // Flags 0 to 15 and 17 to 20 have their own branches; every other value, 16 included,
        // falls to the else branch and is treated as a ChatThreadManager call.
        when (this.flag) {
            0 -> {
                val defaultSurfaceProcessor = this.arg1 as DefaultSurfaceProcessor
                val runnable = this.arg2 as Runnable
                val runnable2 = this.arg3 as Runnable
                DefaultSurfaceProcessor.j(defaultSurfaceProcessor, runnable, runnable2)
            }

            1 -> {
                val internalImageProcessor = this.arg1 as InternalImageProcessor
                val request = this.arg2 as ImageProcessor.Request
                val completer = this.arg3 as CallbackToFutureAdapter.Completer<*>
                InternalImageProcessor.a(internalImageProcessor, request, completer)
            }

            2 -> {
                val surfaceProcessorNode = this.arg1 as SurfaceProcessorNode
                val surfaceEdge = this.arg2 as SurfaceEdge
                val entry = this.arg3 as Map.Entry<*, *>
                SurfaceProcessorNode.b(surfaceProcessorNode, surfaceEdge, entry)
            }

            3 -> {
                val audioSource = this.arg1 as AudioSource
                val executor = this.arg2 as Executor
                val audioSourceCallback = this.arg3 as AudioSource.AudioSourceCallback
                AudioSource.j(audioSource, executor, audioSourceCallback)
            }

            4 -> {
                val bufferedAudioStream = this.arg1 as BufferedAudioStream
                val audioStreamCallback = this.arg2 as AudioStream.AudioStreamCallback
                val executor2 = this.arg3 as Executor
                BufferedAudioStream.c(bufferedAudioStream, audioStreamCallback, executor2)
            }

            5 -> {
                val future = this.arg1 as SettableFuture<*>
                val runnable3 = this.arg2 as Runnable
                // arg3 is passed on uncast, so it may be of any type or null.
                Util.a(future, runnable3, this.arg3)
            }

            6 -> {
                val listenableFuture = this.arg1 as ListenableFuture<*>
                val future2 = this.arg2 as SettableFuture<*>
                val asyncFunction = this.arg3 as AsyncFunction<*, *>
                Util.d(
                    listenableFuture,
                    future2,
                    asyncFunction,
                )
            }

            7 -> {
                val eventDispatcher = this.arg1 as AudioRendererEventListener.EventDispatcher
                val videoFormat = this.arg2 as Format
                val decoderReuseEvaluation = this.arg3 as DecoderReuseEvaluation
                AudioRendererEventListener.EventDispatcher.j(eventDispatcher, videoFormat, decoderReuseEvaluation)
            }

            8 -> {
                val eventDispatcher2 = this.arg1 as DrmSessionEventListener.EventDispatcher
                val drmSessionEventListener = this.arg2 as DrmSessionEventListener
                val exc = this.arg3 as Exception
                DrmSessionEventListener.EventDispatcher.c(eventDispatcher2, drmSessionEventListener, exc)
            }

            9 -> {
                val eventDispatcher3 = this.arg1 as MediaSourceEventListener.EventDispatcher
                val mediaSourceEventListener = this.arg2 as MediaSourceEventListener
                val mediaLoadData = this.arg3 as MediaLoadData
                MediaSourceEventListener.EventDispatcher.e(eventDispatcher3, mediaSourceEventListener, mediaLoadData)
            }

            10 -> {
                val eventDispatcher4 = this.arg1 as VideoRendererEventListener.EventDispatcher
                val videoFormat2 = this.arg2 as Format
                val decoderReuseEvaluation2 = this.arg3 as DecoderReuseEvaluation
                VideoRendererEventListener.EventDispatcher.b(eventDispatcher4, videoFormat2, decoderReuseEvaluation2)
            }

            11 -> {
                val queryInterceptorDatabase = this.arg1 as QueryInterceptorDatabase
                val str = this.arg2 as String
                // Flag 11 passes the bind arguments as an array and flag 12 as a List; both take
                // the string from arg2.
                val bindArgs = this.arg3 as Array<Any?>
                QueryInterceptorDatabase.e(queryInterceptorDatabase, str, bindArgs)
            }

            12 -> {
                val queryInterceptorDatabase2 = this.arg1 as QueryInterceptorDatabase
                val str2 = this.arg2 as String
                val arrayList2 = this.arg3 as List<*>
                QueryInterceptorDatabase.g(queryInterceptorDatabase2, str2, arrayList2)
            }

            13 -> {
                val eventDispatcher5 =
                    this.arg1 as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                eventDispatcher5.a.e()
            }

            14 -> {
                val eventDispatcher6 =
                    this.arg1 as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher
                val drmSessionEventListener2 =
                    this.arg2 as com.google.android.exoplayer2.drm.DrmSessionEventListener
                val exc2 = this.arg3 as Exception
                // The listener is called with the dispatcher's a and b fields and the exception,
                // rather than through a static helper as in flag 8.
                drmSessionEventListener2.o(eventDispatcher6.a, eventDispatcher6.b, exc2)
            }

            15 -> {
                val eventDispatcher7 =
                    this.arg1 as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
                val mediaSourceEventListener2 =
                    this.arg2 as com.google.android.exoplayer2.source.MediaSourceEventListener
                val mediaLoadData2 = this.arg3 as com.google.android.exoplayer2.source.MediaLoadData
                // Same pattern as flag 14: the listener's a is called directly with the
                // dispatcher's a and b fields and the load data.
                mediaSourceEventListener2.a(eventDispatcher7.a, eventDispatcher7.b, mediaLoadData2)
            }

            17 -> {
                val bridge = this.arg1 as BridgeDispatcher
                val str3 = this.arg2 as String
                // At runtime the cast checks only Function3; the Int?, String? and JSONObject?
                // parameter types are erased and not verified here.
                val callback =
                    this.arg3 as Function3<Int?, String?, JSONObject?, Unit?>
                try {
                    val capability = SdkRuntime.getSystem()
                    // Only a trimmed, non-blank URL reaches onOpenUrl. A blank string or a null
                    // onOpenUrl skips the open but still reaches the success report. For example,
                    // input "  x  " opens "x", while the success JSON carries "  x  ".
                    val trimmed = str3.trim()
                    if (!trimmed.isBlank()) {
                        capability.onOpenUrl?.invoke(trimmed)
                    }
                } catch (e: Throwable) {
                    LiveLog.error("BridgeDispatcher", "pay_openH5 failed url=" + str3, e)
                    callback.invoke(500, e.message ?: "open pay failed", null)
                    return
                }
                // The success call sits outside the try, so an exception thrown by the callback
                // itself leaves run instead of taking the 500 path.
                callback.invoke(0, "success", JSONObject().put("url", str3))
            }

            18 -> {
                ChatClient.a(this.arg1 as ChatClient, this.arg2 as String, this.arg3 as CallBack)
            }

            19 -> {
                ChatManager.d(
                    this.arg1 as ChatManager,
                    this.arg2 as String,
                    this.arg3 as ValueCallBack<*>,
                )
            }

            20 -> {
                ChatManager.q(
                    this.arg1 as ChatManager,
                    this.arg2 as ChatMessage,
                    this.arg3 as ValueCallBack<ChatMessage?>,
                )
            }

            else -> {
                ChatThreadManager.a(
                    this.arg1 as ChatThreadManager,
                    this.arg2 as List<*>,
                    this.arg3 as ValueCallBack<*>,
                )
            }
        }
    }
}
