/*
 * A FrameLayout that watches its children's touches. Once a move goes mostly vertical past the
 * touch slop, it takes over the gesture and relays it to a separate pager view, first sending the
 * pager a synthetic DOWN at the original press point. onInterceptTouchEvent decides when to claim
 * the gesture, onTouchEvent relays it to the pager, and the dragging and pagerDownSent flags tie
 * the two together for each gesture. Separately, while the host-tab mode captured at DOWN is
 * active, it keeps its parent from intercepting until UP, CANCEL or detach.
 */
package com.zb.live.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.zb.live.sdk.feed.FeedAcceptTrace
import kotlin.math.abs

/** 拦截竖向拖动手势并转发给 pagerView */
class LiveGestureFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Target of the relayed gesture. While it is null, interception is off and onTouchEvent
     * returns false.
     */
    var pagerView: View? = null
    /**
     * Called with true when a vertical drag is claimed and with false when it ends or is aborted,
     * so each true is followed by one false.
     */
    var onVerticalPagerDrag: ((Boolean) -> Unit)? = null

    /**
     * Read only at each DOWN in dispatchTouchEvent, so a change made mid-gesture takes effect from
     * the next gesture.
     */
    var sdkControlsHostTabGestures = false

    /**
     * Captures sdkControlsHostTabGestures for the current gesture. It is cleared only by
     * releaseParentIntercept.
     */
    private var hostTabGestureActive = false

    /** 为 true 时请求父视图不拦截触摸事件 */
    @Volatile
    var sdkOwnsHorizontalGesture: Boolean = false
        set(value) {
            // Setting the same value again does nothing, so repeated writes do not resend requests
            // to the parent.
            if (field == value) return
            field = value
            // In host-tab mode the parent is always told not to intercept, whatever the value.
            // Otherwise the value goes to super, which skips this class's own
            // requestDisallowInterceptTouchEvent filter.
            if (hostTabGestureActive) {
                parent?.requestDisallowInterceptTouchEvent(true)
            } else {
                super.requestDisallowInterceptTouchEvent(value)
            }
        }

    /** 为 true 时不拦截竖向手势，也不转发给 pager */
    @Volatile
    var panelBlocksPager: Boolean = false
    /**
     * Only when this is true, panelBlocksPager is false and pagerView is set does
     * onInterceptTouchEvent try to claim vertical drags.
     */
    @Volatile
    var interceptVerticalForPager: Boolean = false

    // Setter calls as the container writes them.
    @JvmName("assignPagerView") fun setPagerView(view: View?) { pagerView = view }
    @JvmName("assignSdkOwnsHorizontalGesture") fun setSdkOwnsHorizontalGesture(owns: Boolean) { sdkOwnsHorizontalGesture = owns }
    @JvmName("assignPanelBlocksPager") fun setPanelBlocksPager(blocks: Boolean) { panelBlocksPager = blocks }
    @JvmName("assignInterceptVerticalForPager") fun setInterceptVerticalForPager(intercept: Boolean) { interceptVerticalForPager = intercept }

    /**
     * Minimum movement in pixels before a drag counts, taken from the device's ViewConfiguration.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Press point recorded at DOWN in onInterceptTouchEvent. It is the origin for the slop test
     * and the location of the synthetic DOWN sent to the pager.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * True from the moment a vertical drag is claimed until the gesture ends or interception is
     * switched off.
     */
    private var dragging = false
    /**
     * True once the pager has been sent a DOWN for this gesture, so it gets exactly one DOWN and
     * later one closing UP or CANCEL.
     */
    private var pagerDownSent = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val pager = pagerView ?: return false
        // Without a claimed drag, every event except DOWN is refused; an UP or CANCEL still closes
        // a DOWN already sent to the pager.
        val closesPagerDown = pagerDownSent &&
            (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL)
        if (!dragging && !closesPagerDown && ev.actionMasked != MotionEvent.ACTION_DOWN) {
            return false
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The pager's first event is a copy of the current event, turned into a DOWN at
                // the press point. For example, with a press at y=500 and the first relayed MOVE
                // at y=530, the pager sees a DOWN at 500 and then a MOVE at 530, so it measures
                // the full 30px.
                if (!pagerDownSent) {
                    val down = MotionEvent.obtain(ev).apply {
                        action = MotionEvent.ACTION_DOWN
                        setLocation(downX, downY)
                    }
                    pager.dispatchTouchEvent(down)
                    // The copy made by obtain is dispatched and then returned to the pool. The
                    // original event is still owned by the framework.
                    down.recycle()
                    pagerDownSent = true
                }
                if (ev.actionMasked == MotionEvent.ACTION_MOVE) {
                    pager.dispatchTouchEvent(ev)
                }
                // Returning true, including for a DOWN that no child consumed, keeps the rest of
                // the gesture coming to this view.
                return true
            }
            // Ends the pager's gesture only if it was started, reports the end of the drag once,
            // and resets for the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pagerDownSent) {
                    pager.dispatchTouchEvent(ev)
                }
                if (dragging) {
                    dragging = false
                    onVerticalPagerDrag?.invoke(false)
                }
                pagerDownSent = false
                return true
            }
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Host-tab mode is fixed per gesture at DOWN, and the parent is blocked before any child
        // sees the event.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            hostTabGestureActive = sdkControlsHostTabGestures
            if (hostTabGestureActive) {
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        // The finally block releases the parent after the children have handled UP or CANCEL, and
        // also if dispatch throws.
        return try {
            super.dispatchTouchEvent(ev)
        } finally {
            if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                releaseParentIntercept()
            }
        }
    }

    /**
     * Gives interception back to the parent only if this view took it in host-tab mode, and always
     * clears the flag. It is public so other code can end the mode early.
     */
    fun releaseParentIntercept() {
        if (hostTabGestureActive) {
            parent?.requestDisallowInterceptTouchEvent(false)
        }
        hostTabGestureActive = false
    }

    /**
     * A view removed mid-gesture may never see UP or CANCEL, so the parent is released here as
     * well.
     */
    override fun onDetachedFromWindow() {
        releaseParentIntercept()
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // If any condition turns interception off, a drag in progress is aborted and reported as
        // false, so the listener is not left thinking a drag is still running.
        if (!interceptVerticalForPager || panelBlocksPager || pagerView == null) {
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                val reason = when {
                    !interceptVerticalForPager -> "intercept_off"
                    panelBlocksPager -> "panel_blocks"
                    pagerView == null -> "no_pager"
                    else -> "unknown"
                }
                FeedAcceptTrace.logTouchGesture(
                    "down_blocked",
                    "x=${ev.x.toInt()} y=${ev.y.toInt()} reason=$reason"
                )
            }
            if (dragging) {
                dragging = false
                onVerticalPagerDrag?.invoke(false)
            }
            pagerDownSent = false
            return false
        }
        // Once a drag is claimed, every later event of the gesture keeps being claimed.
        if (dragging && ev.actionMasked != MotionEvent.ACTION_DOWN) {
            return true
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
                pagerDownSent = false
                FeedAcceptTrace.logTouchGesture(
                    "down",
                    "x=${ev.x.toInt()} y=${ev.y.toInt()} slop=$touchSlop"
                )
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) return true
                val dy = abs(ev.y - downY)
                val dx = abs(ev.x - downX)
                // The move must pass the slop and be more than 1.15 times as vertical as
                // horizontal. With a slop of 24px, dx=20 and dy=30 claims the gesture (30>24 and
                // 30>23), while dx=27 does not (27×1.15≈31.05>30). Returning true sends the child
                // a CANCEL, and later events go to onTouchEvent.
                if (dy > touchSlop && dy > dx * 1.15f) {
                    dragging = true
                    onVerticalPagerDrag?.invoke(true)
                    FeedAcceptTrace.logTouchGesture(
                        "intercept",
                        "x=${ev.x.toInt()} y=${ev.y.toInt()} dx=${dx.toInt()} dy=${dy.toInt()}"
                    )
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    FeedAcceptTrace.logTouchGesture(
                        "drag_end",
                        "x=${ev.x.toInt()} y=${ev.y.toInt()} cancel=${ev.actionMasked == MotionEvent.ACTION_CANCEL}"
                    )
                    dragging = false
                    onVerticalPagerDrag?.invoke(false)
                }
                pagerDownSent = false
                // Hands horizontal ownership back at the end of every gesture. Through its setter,
                // this also updates the parent's intercept state.
                sdkOwnsHorizontalGesture = false
            }
        }
        return false
    }

    override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
        if (hostTabGestureActive) {
            // 宿主标签手势期间父视图始终不拦截；仅在竖向拦截关闭或面板遮挡时把请求交给 super。
            if (!interceptVerticalForPager || panelBlocksPager) {
                super.requestDisallowInterceptTouchEvent(disallow)
            }
            // Runs after any super call, so even a false request from a child leaves the parent
            // blocked for the rest of the host-tab gesture.
            parent?.requestDisallowInterceptTouchEvent(true)
            return
        }
        // 竖向拦截开启且面板未遮挡时，忽略子视图禁止拦截的请求。
        if (interceptVerticalForPager && !panelBlocksPager && disallow) {
            // Dropping a true request keeps onInterceptTouchEvent running, so a child cannot stop
            // the vertical claim. A false request still passes through to super.
            return
        }
        super.requestDisallowInterceptTouchEvent(disallow)
    }
}
