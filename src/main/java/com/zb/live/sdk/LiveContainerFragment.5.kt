package com.zb.live.sdk

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.JsonJsSafe
import com.zb.live.sdk.container.LiveEnterSession
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.player.LivePlayerController
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LiveWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveContainerFragment : Fragment() {

    private var containerPage: LivePage = LivePage.HOME
    private var secondaryTransitionInFlight = false
    private val secondaryPrepareCallbacks: MutableList<(Boolean) -> Unit> = ArrayList()
    private var secondaryAwaitingPage: String? = null
    private var secondaryWindowTransition: RoomDialogTransition? = null
    private var secondaryEntryPainted = false
    private var secondaryDialog: Dialog? = null
    private var secondaryPresented = false
    private var secondaryDismissToken = 0
    fun prepareSecondaryPresentation(
        page: String,
        onPrepared: (Boolean) -> Unit = {}
    ) {
        // Both this method and restoreSurfaceToFragment bump the token, so a value read before
        // either call no longer matches afterwards.
        secondaryDismissToken++
        if (!usesSdkFullScreenSecondary()) {
            onPrepared(true)
            return
        }
        val target = LivePageLevelResolver.resolvePageLevel(
            containerPage,
            page,
            page.contains("room", ignoreCase = true) || isInRoomMode(),
            roomEntryPresentation.pendingEntry != null
        )
        if (target == LivePageLevel.PRIMARY) {
            secondaryAwaitingPage = null
            val transition = secondaryWindowTransition
            // There is nothing to cover unless a secondary dialog is up with a window whose
            // transition has not presented yet, so the callback fires at once.
            if (!secondaryPresented || transition == null || !transition.hasWindow || transition.presented) {
                onPrepared(true)
                return
            }
            // The cover is drawn before the content changes, and the caller is told it may proceed
            // only after that.
            transition.coverBeforeContentChange(cover = true) {
                onPrepared(true)
            }
            return
        }
        // While a presentation is being built, a later request joins the pending callbacks only if
        // some are already queued and the window is neither changing nor presented. The newest
        // page replaces the awaited one. Any other overlapping request fails with false.
        if (secondaryTransitionInFlight || secondaryWindowTransition?.changing == true) {
            if (secondaryPrepareCallbacks.isNotEmpty() &&
                secondaryWindowTransition?.changing != true &&
                secondaryWindowTransition?.presented != true
            ) {
                secondaryAwaitingPage = page
                secondaryEntryPainted = false
                secondaryPrepareCallbacks.add(onPrepared)
                return
            }
            onPrepared(false)
            return
        }
        // The existing dialog is reused. The awaited page is only retargeted when one is awaited,
        // since room pages never set one.
        if (secondaryPresented) {
            if (secondaryAwaitingPage != null) {
                secondaryAwaitingPage = page
                secondaryEntryPainted = false
            }
            onPrepared(true)
            return
        }
        val root = gestureRoot
        val parent = root?.parent as? ViewGroup
        // The surface can only move if it still sits in a parent it can be returned to.
        if (root == null || parent == null || !isAdded) {
            onPrepared(false)
            return
        }
        // The flag is set before the callback is queued so overlapping calls take the branch
        // above. The outer catch clears it and fails every queued callback.
        secondaryTransitionInFlight = true
        secondaryPrepareCallbacks.add(onPrepared)
        secondaryEntryPainted = false
        notifySecondaryLifecycle {
            it.onEnterRoom()
        }
        try {
            val dialog = LiveSecondaryDialog(requireContext()) {
                dispatchBack()
            }
            val hostLayout = FrameLayout(requireContext()).apply {
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (containerTheme == LiveTheme.LIGHT) R.color.live_surface_background_light
                        else R.color.live_surface_background
                    )
                )
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            dialog.setContentView(hostLayout)
            // Room pages pass no activity window to the transition.
            val shell = if (page.contains("room", ignoreCase = true)) null else requireActivity().window
            val transition = RoomDialogTransition(hostLayout, shell)
            secondaryWindowTransition = transition
            // Room pages do not wait for a page to paint; other pages wait for this one.
            secondaryAwaitingPage = page.takeIf { !it.contains("room", ignoreCase = true) }

            fun present() {
                // This runs later, after prepare completes. The fragment may have detached or the
                // surface been reparented meanwhile, and then the surface is restored instead.
                if (!isAdded || !this.viewsReady || root.parent !== parent) {
                    restoreSurfaceToFragment(false)
                    return
                }
                try {
                    secondaryDialog = dialog
                    dialog.window?.apply {
                        // The dialog is edge to edge and transparent, with no window animation, so
                        // the transition alone controls what is seen. The keyboard does not resize
                        // it.
                        WindowCompat.setDecorFitsSystemWindows(this, false)
                        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        setWindowAnimations(0)
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        statusBarColor = Color.TRANSPARENT
                        navigationBarColor = Color.TRANSPARENT
                        WindowCompat.getInsetsController(this, decorView).apply {
                            val light = containerTheme == LiveTheme.LIGHT
                            isAppearanceLightStatusBars = light
                            isAppearanceLightNavigationBars = light
                            systemBarsBehavior =
                                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    }
                    dialog.show()
                    // The surface's original parent, index and layout params are recorded before
                    // it moves, so restoring can put it back in the same slot.
                    originalSurfaceParent = parent
                    originalSurfaceIndex = parent.indexOfChild(root)
                    originalSurfaceLayoutParams = root.layoutParams
                    secondaryPresented = true
                    val moveSurface = {
                        parent.removeView(root)
                        hostLayout.addView(
                            root,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        notifySecondaryLifecycle { it.onSurfaceMoved(root) }
                        if (page.contains("room", ignoreCase = true)) {
                            showLateEnterVideoAfterSurfaceMove()
                            recoverSurfaceAfterWindowMove()
                        } else {
                            notifySecondaryLifecycle { it.onBottomTabSelected(page) }
                        }
                    }
                    // The surface is reparented into the dialog only inside the transition, not
                    // directly here.
                    transition.present(moveSurface)
                } catch (t: Throwable) {
                    LiveLog.logThrowable(
                        "LiveContainerFragment",
                        "secondary full-screen presentation failed",
                        t
                    )
                    // Only the surface is restored here. The in-flight flag and callbacks are left
                    // as they are.
                    restoreSurfaceToFragment(false)
                }
            }

            transition.prepare { present() }
        } catch (t: Throwable) {
            LiveLog.logThrowable("LiveContainerFragment", "secondary full-screen presentation failed", t)
            restoreSurfaceToFragment(false)
            secondaryTransitionInFlight = false
            completeSecondaryPreparation(false)
        }
    }

    private lateinit var webView: LiveWebView
    private var gestureRoot: LiveGestureFrameLayout? = null
    private var originalSurfaceParent: ViewGroup? = null
    private var originalSurfaceIndex: Int = -1
    private var originalSurfaceLayoutParams: ViewGroup.LayoutParams? = null
    private var feedPager: LiveFeedPager? = null
    private var viewsReady: Boolean = false
    private lateinit var containerTheme: LiveTheme
    private var entryLoadGeneration = 0
    private val roomEntryPresentation = RoomEntryPresentation()

    /**
     * This can be read and cleared from result callbacks as well as the caller.
     */
    @Volatile
    private var pendingPickCallback: ((String?, String?) -> Unit)? = null

    private val requestMediaPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchImagePicker()
            } else {
                val callback = pendingPickCallback
                // The callback is cleared before it runs, so it is invoked at most once.
                pendingPickCallback = null
                callback?.invoke(null, "permission_denied")
            }
        }

    private fun resolveAndLoadEntry() {
        // The application context keeps the background load from holding the fragment's context.
        val ctx = requireContext().applicationContext
        // Each call passes a fresh generation number to the loader.
        val gen = ++entryLoadGeneration
        SdkRuntime.mainScope.launch(Dispatchers.b) {
            resolveAndLoadEntry(ctx, gen)
        }
    }

    private var playerController: LivePlayerController? = null
    private var feedController: LiveFeedController? = null
    private fun setupKeyboardInsets() {
        val root = requireView().findViewById<View>(R.id.live_root)
        // This replaces the root's own inset handling with a pass-through that returns the insets
        // unchanged.
        val callback = OnApplyWindowInsetsListener { _, insets ->
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, callback)
        ViewCompat.requestApplyInsets(root)
    }

    private fun restoreSurfaceToFragment(generateRoomSnapshot: Boolean) {
        secondaryDismissToken++
        val hasSecondaryState =
            secondaryPresented ||
                secondaryDialog != null ||
                originalSurfaceParent != null ||
                secondaryWindowTransition != null
        // With nothing presented or recorded, only the in-flight flag needs clearing.
        if (!hasSecondaryState) {
            secondaryTransitionInFlight = false
            return
        }
        val root = gestureRoot
        val parent = originalSurfaceParent

        val transition = secondaryWindowTransition
        // Without a snapshot request or all the pieces, the surface moves back at once and the
        // dismiss finishes. Otherwise the transition sequences the reattach and the finish.
        if (!generateRoomSnapshot || transition == null || root == null || parent == null) {
            if (root != null && parent != null) {
                moveSurfaceToOriginalParent(root, parent)
            }
            finishSecondaryDismiss(generateRoomSnapshot)
            return
        }

        // The surface is now in a different window, so insets and layout are requested again.
        val restoreWebView = {
            moveSurfaceToOriginalParent(root, parent)
            ViewCompat.requestApplyInsets(root)
            recoverSurfaceAfterWindowMove()
        }
        val finishDismiss = {
            finishSecondaryDismiss(true)
        }
        val decorView = activity?.window?.decorView
        transition.restore(restoreWebView, decorView, webView, finishDismiss)
    }

    private fun recoverSurfaceAfterWindowMove() {
        val root = gestureRoot ?: return
        root.requestLayout()
        root.invalidate()
        feedPager?.requestLayout()
        feedPager?.invalidate()
        // This is posted so it runs after the relayout. The fragment is checked again because it
        // may have detached before the post runs.
        root.post f@{
            if (!isAdded || !viewsReady) return@f
            if (isInRoomMode()) {
                syncRoomVideoLayerForCurrentStream()
                val r = feedController?.currentRoom()
                if (r != null) feedController?.resyncVideoAfterEnter(r)
            }
            SdkRuntime.rtc.onSurfaceRecovered()
        }
    }
    private fun reinjectRoomPayload(room: LiveFeedRoom, session: LiveEnterSession) {
        // A negative index is clamped to 0; -1 appears only when there is no controller.
        val currentIdx = feedController?.currentIndex?.coerceAtLeast(0) ?: -1
        FeedAcceptTrace.logRoomSwitch(
            source = "native_reinject",
            fromIndex = currentIdx,
            targetRoomId = room.roomId,
            enterRoomId = session.roomId,
            rtcWantedRoomId = SdkRuntime.rtc.rtcWantedRoomId ?: "",
            bump = 0,
            enteredRoomIds = feedController?.let { controller ->
                val roomIds = controller.collectRoomIds()
                FeedAcceptTrace.formatMarkedList(
                    feedController?.currentIndex?.coerceAtLeast(0) ?: -1,
                    roomIds
                )
            } ?: "",
            detail = "host=${room.hostName}"
        )
        val enterPayload =
            buildEnterPayload(room, session)
        // The payload is stored first. sessionStorage writes can throw, so the write is guarded.
        // If LiveSpa is available it shows the room and returns, and __onSeamlessRoomSwitch__ runs
        // only otherwise.
        val payloadScript = buildString {
            append("(function(){")
            append("var p=")
            append(JsonJsSafe.safeCopy(enterPayload))
            append(";")
            append("try{sessionStorage.setItem('__LIVE_ENTER__',JSON.stringify(p));}catch(e){}")
            append("if(window.LiveNav&&LiveNav.saveEnter){LiveNav.saveEnter(p);}")
            append("if(window.LiveSpa&&LiveSpa.available&&LiveSpa.available()){")
            append("LiveSpa.showRoom(p);")
            append("return;")
            append("}")
            append("if(window.__onSeamlessRoomSwitch__){")
            append("window.__onSeamlessRoomSwitch__(p);")
            append("}")
            append("})();")
        }
        webView.evaluateJavascript(payloadScript, null)
    }

    /**
     * A room only counts as ready while a player controller exists and that room is reported as
     * playing.
     */
    private fun roomCenterStreamReady(): Boolean {
        val room = feedController?.currentRoom() ?: return false
        val roomPlaying =
            playerController != null && LivePlayerController.isRoomPlaying(room.roomId)
        return roomPlaying
    }

    private fun screenCapturePageFromUrl(url: String?): String? {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isEmpty()) return null
        // Only the hash route names the page; a URL without one is the home page.
        val path = trimmed.substringAfter('#', "")
        if (path.isEmpty()) return "home"
        val name = path.substringBefore('?', path).substringAfterLast('/')
        if (name.isEmpty()) return "home"
        return name
    }

}
