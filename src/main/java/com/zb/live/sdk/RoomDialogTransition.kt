/*
 * Hides a dialog's content behind a full-size cover view and takes the cover away or hands off the
 * surface only after the new content has actually drawn. Covering operations bump transitionToken
 * and go through awaitFrame, which runs a completion after a frame signal or a one second timeout,
 * whichever comes first, and drops it if the transition is dismissed or a newer token exists.
 * Frame signals come from afterWindowFrame for plain views and afterWebFrame for WebViews, which
 * first waits for the page's visual state. The small callback classes hold this transition and
 * call back into its flags, cover and signal properties.
 */
package com.zb.live.sdk

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.zb.live.web.LiveWebView

class RoomDialogTransition(
    internal val container: FrameLayout,
    private val window: Window?
) {
    /**
     * Fixed at construction; decides the cover's background colour and whether attachCover
     * captures the container into the cover.
     */
    internal val hasWindow = window != null
    /**
     * While true, coverBeforeContentChange runs the change directly and reveal does nothing.
     */
    internal var presented = false
    /**
     * Set by coverBeforeContentChange and restore; while true, reveal is ignored.
     */
    internal var changing = false
    internal var animateContent = false
    internal var contentChanged = false
    /**
     * Once true, awaitFrame completions and prepare snapshots are dropped and
     * coverBeforeContentChange returns early; disposed aliases it.
     */
    internal var dismissed = false
    /**
     * Callbacks carry the token current when they were created; for example restore captures 3, a
     * later content change makes it 4, so restore's pending dismiss sees 3 != 4 and is skipped.
     */
    internal var transitionToken = 0
    /**
     * Holds the handle returned by the window capture started in prepare.
     */
    internal var pendingAction: (() -> Unit)? = null

    /**
     * Clickable so it consumes touches while it lies over the container's content during a
     * transition.
     */
    internal val cover = WindowSnapshotCover(container.context).apply {
        // Use the container's plain background colour when there is a window, black otherwise.
        setBackgroundColor(
            if (hasWindow) (container.background as? ColorDrawable)?.color ?: Color.BLACK else Color.BLACK
        )
        isClickable = true
    }
    /**
     * Timeout runnables still posted on the container; awaitFrame removes each one when its wait
     * settles.
     */
    internal val pendingCallbacks = mutableSetOf<Runnable>()

    // The container's names for the state above.
    internal var disposed by ::dismissed
    internal var generation by ::transitionToken
    internal val pendingRunnables: MutableSet<Runnable> get() = pendingCallbacks
    internal val host: FrameLayout get() = container
    internal val snapshotCover: WindowSnapshotCover get() = cover
    /**
     * Exposes the companion's private frame wait so the callback classes can use it.
     */
    internal val beforeContentChange: (View, () -> Unit) -> Unit = { view, ready ->
        afterWindowFrame(view, ready)
    }

    internal val webFrameAwaiter: (WebView, () -> Unit) -> Unit = { webView, ready ->
        afterWebFrame(webView, ready)
    }

    /**
     * Starts a capture of the given window and returns the handle that prepare keeps in
     * pendingAction.
     */
    private val captureWindow: (Window, (Bitmap?) -> Unit) -> () -> Unit = { targetWindow, done ->
        WindowSnapshotCapture().capture(targetWindow, done)
    }

    /**
     * Shared by the timeout and the frame signal of one awaitFrame call so the first to fire wins
     * and the other returns at once.
     */
    private data class AwaitState(
        var loaded: Boolean = false,
        var runnable: Runnable? = null
    )

    init {
        /**
         * The container starts covered, so content stays hidden until a reveal removes the cover.
         */
        attachCover()
    }

    /**
     * changing is set even when presented, and only RevealAfterChangeCleanupAction clears it;
     * otherwise the cover is re-attached and changeContent waits for the covered container to draw
     * or for the timeout.
     */
    fun coverBeforeContentChange(immediate: Boolean, changeContent: () -> Unit) {
        if (dismissed) {
            return
        }
        changing = true
        if (presented) {
            changeContent()
            return
        }
        // immediate=false only records that the change should animate; nothing here animates.
        animateContent = !immediate
        contentChanged = false
        // A fresh token voids any wait still pending, such as a reveal waiting on token 2 once
        // this makes it 3.
        val token = ++transitionToken
        attachCover()
        awaitFrame(token, { ready -> beforeContentChange(container, ready) }) {
            contentChanged = true
            changeContent()
        }
    }

    val isPresented: Boolean get() = presented
    val isChanging: Boolean get() = changing

    /**
     * Covers the dialog with a snapshot of the window beneath (when there is one), then calls
     * [ready]; a capture still running when the transition is disposed is cancelled through
     * [pendingAction].
     */
    fun prepare(ready: () -> Unit) {
        val targetWindow = window
        if (targetWindow == null) {
            ready()
            return
        }
        // Uses the current token without bumping it, so any later covering call makes the snapshot
        // and ready be skipped.
        pendingAction = captureWindow(targetWindow, PrepareSnapshotCallback(this, transitionToken, ready))
    }

    /** Moves the surface in once the covered dialog has drawn a frame. */
    fun present(moveSurface: () -> Unit) {
        // Shares prepare's token, so a restore or content change started meanwhile stops
        // moveSurface from running.
        awaitFrame(transitionToken, PresentReadyCallback(this), moveSurface)
    }

    /**
     * Covers the dialog, moves the surface back to [webView]'s window once the cover has drawn,
     * and dismisses after that window drew the web content (or [hiddenDestination] when the
     * WebView is not shown).
     */
    fun restore(moveSurface: () -> Unit, hiddenDestination: View?, webView: WebView, dismiss: () -> Unit) {
        changing = true
        // The new token cancels any pending reveal or present, and RestoreAction reuses it for its
        // second wait.
        val token = ++transitionToken
        attachCover()
        awaitFrame(token, RestoreReadyCallback(this), RestoreAction(moveSurface, hiddenDestination, webView, this, token, dismiss))
    }

    fun reveal(view: LiveWebView) {
        // Only runs when idle, with no change, restore or presentation under way and the cover
        // still attached; otherwise the call is ignored.
        if (!dismissed && !changing && !presented && cover.parent != null) {
            awaitFrame(transitionToken, RevealReadyCallback(this, view), RevealCleanupAction(this))
        }
    }

    private fun attachCover() {
        if (cover.parent == null) {
            // A cover that already holds a snapshot is not recaptured.
            if (hasWindow && !cover.hasSnapshot) {
                cover.captureFrom(container)
            }
            container.addView(
                cover,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        // Runs even when already attached so views added since then stay beneath the cover.
        cover.bringToFront()
    }

    // Runs complete once prepare reports a frame or after a one second timeout,
    // unless the transition was dismissed or superseded by a newer token.
    internal fun awaitFrame(
        token: Int,
        prepare: (() -> Unit) -> Unit,
        complete: () -> Unit
    ) {
        val state = AwaitState()
        // Timeout path: completes after one second if the frame signal hasn't arrived.
        val delayed = Runnable {
            if (state.loaded) {
                return@Runnable
            }
            state.loaded = true
            // The timeout also removes itself from the container and the pending set, keeping both
            // paths identical.
            container.removeCallbacks(state.runnable)
            pendingCallbacks.remove(state.runnable)
            if (!dismissed && token == transitionToken) {
                complete()
            }
        }
        state.runnable = delayed
        pendingCallbacks += delayed
        // The one second cap lets the transition finish even if a frame signal never arrives.
        container.postDelayed(delayed, 1_000L)
        // Whichever path fires first removes the timeout from the container and the pending set;
        // the other then sees loaded and returns.
        prepare {
            if (state.loaded) {
                return@prepare
            }
            state.loaded = true
            container.removeCallbacks(state.runnable)
            pendingCallbacks.remove(state.runnable)
            if (!dismissed && token == transitionToken) {
                complete()
            }
        }
    }

    companion object {
        // Calls complete after the view's window has drawn a frame following layout.
        private fun afterWindowFrame(view: View, complete: () -> Unit) {
            // Already laid out with no layout pending: wait for the next draw directly; otherwise
            // wait for the next layout pass first.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                afterDraw(view, complete)
                return
            }
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    layoutView: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // One-shot listener, removed on the first layout so later layouts don't run
                    // complete again.
                    layoutView.removeOnLayoutChangeListener(this)
                    afterDraw(view, complete)
                }
            })
        }

        private fun afterDraw(view: View, complete: () -> Unit) {
            // From Android 10 a hardware-accelerated view reports when its frame is committed;
            // complete is posted to the view's queue after that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view.isHardwareAccelerated) {
                view.viewTreeObserver.registerFrameCommitCallback {
                    view.post(complete)
                }
            } else {
                val observer = view.viewTreeObserver
                observer.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
                    // Guards against onDraw firing again before the posted removal has run.
                    private var callbackQueued = false

                    override fun onDraw() {
                        if (callbackQueued) {
                            return
                        }
                        callbackQueued = true
                        // Removal is posted because an OnDrawListener cannot be removed from
                        // within onDraw.
                        view.post {
                            if (observer.isAlive) {
                                observer.removeOnDrawListener(this)
                            }
                            // Waits two further animation frames after the draw before calling
                            // complete.
                            view.postOnAnimation {
                                view.postOnAnimation(complete)
                            }
                        }
                    }
                })
            }
            // Forces a draw so the commit or draw callback fires even when nothing else is
            // invalid.
            view.invalidate()
        }

        // Waits for the web content's visual state, then for the next window frame.
        private fun afterWebFrame(webView: WebView, complete: () -> Unit) {
            // Same layout check as afterWindowFrame, but the wait continues through the web
            // content's visual state.
            if (ViewCompat.isLaidOut(webView) && !webView.isLayoutRequested) {
                postAfterVisualState(webView, complete)
                return
            }
            webView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    layoutView: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    layoutView.removeOnLayoutChangeListener(this)
                    postAfterVisualState(webView, complete)
                }
            })
        }

        private fun postAfterVisualState(webView: WebView, complete: () -> Unit) {
            // The callback fires once the page content as of this call is ready to draw; the
            // following window frame wait covers the frame that shows it.
            webView.postVisualStateCallback(0L, object : WebView.VisualStateCallback() {
                override fun onComplete(requestId: Long) {
                    afterWindowFrame(webView, complete)
                }
            })
        }
    }
}
