/*
 * Plays gift animations one at a time inside a view container, picking an SVGA or a VAP player
 * from the source's extension, and preloads sources into a local file cache. playGift posts
 * requests to the main looper, and they wait in pendingItems. playNext takes the head item only
 * while `playing` is false, and stopItem and retryPlay clear the current item and call playNext
 * again, so each finished gift starts the next one. An epoch counter, bumped by reset, tags
 * requests, items and coroutine work, so anything begun before a reset is dropped. Preloads come
 * from three priority queues and run on an IO scope, then return to the main thread to update the
 * shared counters.
 */
package com.zb.live.gift

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GiftManager(context: Context) {
    internal data class PlayItem(
        val source: String,
        val loops: Int,
        val fullScreen: Boolean,
        val epoch: Int,
        val cacheRetryCount: Int
    )

    /**
     * Only the application context is kept; the constructor's context is not stored, and asset
     * access, SVGA decoding and display metrics all go through this one.
     */
    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler
    /**
     * SupervisorJob keeps one failed coroutine from cancelling its siblings, and reset cancels
     * this scope's children to stop any file resolve in progress.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * This scope is separate from mainScope, so reset's cancelChildren leaves preloads running.
     */
    internal val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val svgaParser = SVGAParser(appContext)
    internal val vapFileCache = VapFileCache(appContext)
    /**
     * Items wait here in FIFO order; playNext takes from the head, and retryPlay puts a retry back
     * at the head so it plays before later gifts.
     */
    internal val pendingItems = ArrayDeque<PlayItem>()
    /**
     * Preload sources are held per priority, and pumpPreload reads them in the order event,
     * visible, background.
     */
    internal val backgroundQueue = ArrayDeque<String>()
    internal val visibleQueue = ArrayDeque<String>()
    internal val eventQueue = ArrayDeque<String>()
    /**
     * Sources whose preload is running, so the same source is not fetched twice at once.
     */
    internal val inFlightSources = LinkedHashSet<String>()

    /**
     * Held weakly so the container can be collected; when it is gone, playNext drops the item it
     * polled and stops.
     */
    var containerRef: WeakReference<ViewGroup>? = null
        set(value) {
            field = value
            // A container on screen is the foreground: visible and background preloads may run.
            foreground = value?.get() != null
            // Posted rather than called, so the pump runs on the main thread after the setter
            // returns.
            if (foreground) mainHandler.post { pumpPreload() }
        }

    /** The gift views are made in [container] from the next gift on. */
    fun attachTo(container: ViewGroup) {
        containerRef = WeakReference(container)
    }

    /** Releases the gift views made for an earlier container (GiftManagerTask's view release). */
    fun detachFrom(container: ViewGroup) = GiftManagerTask(this, GiftManagerTask.MODE_VIEW_RELEASE).run()

    internal var svgaView: SVGAImageView? = null
    internal var vapView: AnimView? = null
    /**
     * This is true from the moment a view is set up until stopItem, retryPlay or reset clears it;
     * while true, playNext does nothing.
     */
    internal var playing: Boolean = false
    /**
     * This is compared by identity (!==), so the copy that retryPlay queues counts as a different
     * item from the one that failed.
     */
    internal var currentItem: PlayItem? = null
    private var playJob: Job? = null
    /**
     * Bumped by reset; any request, queued item or callback carrying an older value is
     * ignored.
     */
    internal var epoch: Int = 0
    var foreground: Boolean = false
    /**
     * Preloads running now; pumpPreload allows at most two.
     */
    internal var preloadingCount: Int = 0

    fun preloadSources(sources: List<String>, priority: PreloadPriority) {
        if (sources.isEmpty()) return
        mainHandler.post(GiftDispatchTask(sources, this, priority, 2))
    }

    fun playGift(
        source: String,
        loops: Int,
        fullScreen: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        val normalizedSource = source.trim()
        if (normalizedSource.isBlank()) {
            callback?.invoke(false)
            return
        }
        // Loops are clamped to 1..520, so for example 0 becomes 1 and 1000 becomes 520.
        val safeLoops = loops.coerceIn(1, 520)
        // Captured before posting so that a reset running in between rejects this request
        // and reports false.
        val requestEpoch = epoch
        mainHandler.post(EnqueueGiftTask(requestEpoch, this, normalizedSource, callback, safeLoops, fullScreen))
    }

    /**
     * playNext skips items from an older epoch by recursing until it finds a current one or the
     * queue is empty.
     */
    internal fun playNext() {
        if (playing) return
        val item = pendingItems.pollFirst() ?: return
        if (item.epoch != epoch) {
            playNext()
            return
        }
        val container = containerRef?.get() ?: run {
            currentItem = null
            return
        }
        currentItem = item
        // Query string and fragment are ignored when picking the format from the extension
        val path = item.source.substringBefore('?').substringBefore('#').lowercase(Locale.ROOT)
        // Any other ending, including no extension at all, goes to the SVGA player.
        val format = if (path.endsWith(".mp4")) GiftAnimFormat.VAP else GiftAnimFormat.SVGA
        when (format) {
            GiftAnimFormat.SVGA -> playSvga(container, item)
            GiftAnimFormat.VAP -> playVap(container, item)
        }
    }

    /**
     * playSvga hides the VAP view and reuses or creates the SVGA view. It marks playing before
     * decoding starts, so no second item can start meanwhile. Asset sources are decoded directly;
     * other sources are first turned into a local file by the cache inside a main-scope coroutine.
     */
    private fun playSvga(container: ViewGroup, item: PlayItem) {
        val itemEpoch = item.epoch
        vapView?.stopPlay()
        vapView?.isVisible = false
        val view = obtainSvgaView(container)
        view.callback = object : SVGACallback {
            override fun onPause() {}
            override fun onRepeat() {}
            override fun onFinished() {
                mainHandler.post(GiftDispatchTask(item, this@GiftManager, view, 0))
            }

            override fun onStep(frame: Int, percentage: Double) {}
        }
        applyLayoutParams(view, container, item.fullScreen)
        view.scaleType = if (item.fullScreen) {
            ImageView.ScaleType.CENTER_CROP
        } else {
            ImageView.ScaleType.FIT_CENTER
        }
        playing = true
        view.loops = item.loops
        view.isVisible = true
        val callback = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                mainHandler.post(SvgaStartTask(this@GiftManager, view, itemEpoch, item, videoItem, item.source))
            }

            override fun onError() {
                mainHandler.post(ItemEndTask(itemEpoch, this@GiftManager, item, item.source))
            }
        }
        val assetPath = resolveAssetPath(item.source)
        if (assetPath != null) {
            // If decoding throws at once, the item is ended so the queue moves on.
            if (!runCatching { svgaParser.decodeFromAssets(assetPath, callback) }.isSuccess) {
                stopItem(item)
            }
            return
        }
        // Only one resolve runs at a time; the previous job is cancelled.
        playJob?.cancel()
        playJob = mainScope.launch {
            try {
                val file = vapFileCache.resolveLocalFile(item.source)
                // If the view was replaced by another container's view, or the container is gone,
                // the item is ended.
                if (svgaView !== view || containerRef?.get() == null) {
                    stopItem(item)
                    return@launch
                }
                // For a stale epoch or a replaced item, stopItem would ignore this item anyway, so
                // the coroutine just returns.
                if (itemEpoch != epoch || currentItem !== item) return@launch
                // The parser reads the stream asynchronously and closes it itself
                svgaParser.decodeFromInputStream(FileInputStream(file), file.absolutePath, callback, true)
            } catch (e: CancellationException) {
            } catch (e: Throwable) {
                stopItem(item)
            }
        }
    }

    /**
     * playVap mirrors playSvga: it hides the SVGA view, prepares the VAP view, and then plays
     * either from assets or from the resolved cached file.
     */
    private fun playVap(container: ViewGroup, item: PlayItem) {
        val itemEpoch = item.epoch
        svgaView?.stopAnimation(true)
        svgaView?.clear()
        svgaView?.isVisible = false
        val view = obtainVapView(container)
        view.setAnimListener(object : IAnimListener {
            override fun onVideoConfigReady(config: AnimConfig): Boolean = true
            override fun onVideoStart() {}
            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}
            override fun onVideoComplete() {
                mainHandler.post(GiftDispatchTask(item, this@GiftManager, view, 1))
            }

            override fun onVideoDestroy() {}
            override fun onFailed(errorType: Int, errorMsg: String?) {
                mainHandler.post(AnimEndTask(item, this@GiftManager, view, itemEpoch, item.source))
            }
        })
        applyLayoutParams(view, container, item.fullScreen)
        view.setScaleType(if (item.fullScreen) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER)
        playing = true
        view.setLoop(item.loops)
        view.isVisible = true
        val assetPath = resolveAssetPath(item.source)
        if (assetPath != null) {
            // If the epoch moved, the view is hidden and playing is cleared without starting
            // playback.
            if (itemEpoch != epoch) {
                playing = false
                view.isVisible = false
                return
            }
            if (!runCatching { view.startPlay(appContext.assets, assetPath) }.isSuccess) {
                stopItem(item)
            }
            return
        }
        playJob?.cancel()
        playJob = mainScope.launch {
            try {
                val file = vapFileCache.resolveLocalFile(item.source)
                if (vapView !== view || containerRef?.get() == null) {
                    stopItem(item)
                    return@launch
                }
                if (itemEpoch != epoch || currentItem !== item) return@launch
                view.startPlay(file)
            } catch (e: CancellationException) {
            } catch (e: Throwable) {
                stopItem(item)
            }
        }
    }

    /**
     * The existing view is reused only while it is still a child of this container. Otherwise it
     * is removed from its old parent, and a new full-size, hidden view is added and stored.
     */
    private fun obtainSvgaView(container: ViewGroup): SVGAImageView {
        val existing = svgaView
        if (existing != null && existing.parent === container) return existing
        existing?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        return SVGAImageView(container.context).apply {
            loops = 1
            clearsAfterStop = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            isVisible = false
            container.addView(
                this,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }.also { svgaView = it }
    }

    /**
     * This works like obtainSvgaView, except that the old view's playback is stopped before it is
     * detached.
     */
    private fun obtainVapView(container: ViewGroup): AnimView {
        val existing = vapView
        if (existing != null && existing.parent === container) return existing
        existing?.let {
            it.stopPlay()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        return AnimView(container.context).apply {
            isVisible = false
            setScaleType(ScaleType.FIT_CENTER)
            setLoop(1)
            setMute(false)
            enableVersion1(true)
            setVideoMode(1)
            container.addView(
                this,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }.also { vapView = it }
    }

    /**
     * Full-screen gifts fill the container. Other gifts get 90% of its width and 65% of its
     * height, falling back to the display size while the container is not yet laid out (size 0).
     * For example, a 1080x1920 container gives 972x1248.
     */
    private fun applyLayoutParams(view: View, container: ViewGroup, fullScreen: Boolean) {
        view.layoutParams = if (fullScreen) {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        } else {
            val width = container.width.takeIf { it > 0 }
                ?: appContext.resources.displayMetrics.widthPixels
            val height = container.height.takeIf { it > 0 }
                ?: appContext.resources.displayMetrics.heightPixels
            FrameLayout.LayoutParams(
                (width * 0.9F).toInt().coerceAtLeast(1),
                (height * 0.65F).toInt().coerceAtLeast(1),
                Gravity.CENTER
            )
        }
    }

    /**
     * stopItem acts only for the current item of the current epoch, so late or duplicate end
     * callbacks do nothing. It then hides both views and starts the next item.
     */
    internal fun stopItem(item: PlayItem) {
        if (item.epoch != epoch) return
        if (currentItem !== item) return
        currentItem = null
        playing = false
        playJob = null
        svgaView?.stopAnimation(true)
        svgaView?.clear()
        svgaView?.isVisible = false
        vapView?.stopPlay()
        vapView?.isVisible = false
        playNext()
    }

    fun stopGift() = reset()

    /** A lost stream drops the gift on screen and the queue; gifts sent after it returns play. */
    fun setStreamAvailable(available: Boolean) {
        if (!available) reset()
    }

    /** Stops what plays and drops the queue; clearQueue is the only mode callers use. */
    fun reset(@Suppress("UNUSED_PARAMETER") clearQueue: Boolean = true) {
        epoch += 1
        playJob?.cancel()
        playJob = null
        mainScope.coroutineContext.cancelChildren()
        pendingItems.clear()
        playing = false
        currentItem = null
        svgaView?.stopAnimation(true)
        svgaView?.clear()
        svgaView?.isVisible = false
        vapView?.stopPlay()
        vapView?.isVisible = false
    }

    /**
     * Event preloads run even in the background, while visible and background ones run only in the
     * foreground. A background preload starts only when none is running, which keeps one of the
     * two slots free for higher priorities. Cached or in-flight sources are skipped without using
     * a slot. For example, with one preload running, empty event and visible queues, and a
     * non-empty background queue, the pump stops.
     */
    internal fun pumpPreload() {
        while (preloadingCount < 2) {
            val request = eventQueue.pollFirst()?.let { it to PreloadPriority.EVENT }
                ?: if (foreground) {
                    visibleQueue.pollFirst()?.let { it to PreloadPriority.VISIBLE }
                        ?: if (preloadingCount < 1) {
                            backgroundQueue.pollFirst()?.let { it to PreloadPriority.BACKGROUND }
                        } else {
                            null
                        }
                } else {
                    null
                }
                ?: break
            val (source, priority) = request
            if (vapFileCache.isCached(source) || !inFlightSources.add(source)) continue
            preloadingCount += 1
            ioScope.launch {
                // A failed resolve is ignored; the slot and the in-flight mark are still released
                // afterwards.
                runCatching { vapFileCache.resolveLocalFile(source) }
                withContext(Dispatchers.Main.immediate) {
                    inFlightSources.remove(source)
                    // The count never goes below zero.
                    preloadingCount = (preloadingCount - 1).coerceAtLeast(0)
                    pumpPreload()
                }
            }
        }
    }

    companion object {
        /**
         * Returns the asset-relative path for `asset://`/`assets://` sources and bare
         * `.svga`/`.mp4` names, or null for remote URLs and absolute paths.
         */
        fun resolveAssetPath(source: String): String? {
            val path = source.trim()
            return when {
                path.startsWith("asset://") -> path.removePrefix("asset://").trimStart('/')
                path.startsWith("assets://") -> path.removePrefix("assets://").trimStart('/')
                path.contains("://") || path.startsWith("/") ||
                    (!path.endsWith(".svga", ignoreCase = true) && !path.endsWith(".mp4", ignoreCase = true)) -> null
                else -> path
            }
        }

        /**
         * retryPlay uses the same guards and teardown as stopItem. If the cache held a file for
         * the source and the item has not been retried yet, a copy with cacheRetryCount 1 is
         * queued first; a second failure is not retried. playNext then runs in every case that
         * passes the guards.
         */
        internal fun retryPlay(manager: GiftManager, item: PlayItem) {
            if (item.epoch != manager.epoch) return
            if (manager.currentItem !== item) return
            manager.currentItem = null
            manager.playing = false
            manager.playJob = null
            manager.svgaView?.stopAnimation(true)
            manager.svgaView?.clear()
            manager.svgaView?.isVisible = false
            manager.vapView?.stopPlay()
            manager.vapView?.isVisible = false
            // A broken cached file is dropped and the item is retried once
            if (manager.vapFileCache.removeCached(item.source)) {
                if (item.cacheRetryCount < 1) {
                    manager.pendingItems.addFirst(
                        PlayItem(
                            source = item.source,
                            loops = item.loops,
                            fullScreen = item.fullScreen,
                            epoch = item.epoch,
                            cacheRetryCount = item.cacheRetryCount + 1
                        )
                    )
                }
            }
            manager.playNext()
        }
    }
}
