/*
 * Turns vertical drags over three stacked slots into page changes through rooms. onTouchEvent
 * tracks the finger in dragOffset and positions the slots with layoutSlots; on release it either
 * moves currentIndex through scrollToIndex or snaps back through cancelScroll, and reports each
 * step to the listener. Covers change only when updateSlots runs, and updateSlots consults the
 * readiness and mask hooks the container assigns.
 */
package com.zb.live.sdk.feed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 竖向整屏翻页：三个槽位（上一间 / 当前 / 下一间），每个槽位一块 TextureView 与一层封面。
 * 拖过一屏的 1/5 松手即翻到相邻房间，回调 [Listener]。
 */
class LiveFeedPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Every callback has an empty default, so a listener overrides only what it needs;
     * onDragStateChanged and onDraggingChanged always fire as a pair.
     */
    interface Listener {
        fun onPageSelected(room: LiveFeedRoom, index: Int) {}
        fun onPageSettled(room: LiveFeedRoom, index: Int) {}
        fun onDragStateChanged(dragging: Boolean) {}
        fun onPageChangeArmed(room: LiveFeedRoom, index: Int) {}
        fun onPageScrollProgress(fromIndex: Int, toIndex: Int, progress: Float) {}
        fun onOverscroll(isAtTop: Boolean) {}
        fun onPageScroll(index: Int, offset: Float, offsetPixels: Int, centerRoomId: String) {}
        fun onNeighborPeek(room: LiveFeedRoom, direction: Int) {}
        fun onOverscrollRelease() {}
        fun onRoomTapped(room: LiveFeedRoom) {}
        fun onDraggingChanged(dragging: Boolean) {}
    }

    /**
     * roomId is the room bound to this slot, or empty when its index falls outside rooms.
     */
    class Slot(val textureView: TextureView, val cover: View) {
        var roomId: String = ""
    }

    var rooms: List<LiveFeedRoom> = emptyList()
    var currentIndex: Int = 0
    var listener: Listener? = null

    /**
     * The setter renames keep both properties' JVM setters apart from the setScrollEnabled
     * function below; isScrollEnabled only forwards to scrollEnabled.
     */
    @set:JvmName("assignScrollEnabled")
    var scrollEnabled: Boolean = true
    @get:JvmName("scrollEnabledAlias")
    @set:JvmName("assignScrollEnabledAlias")
    var isScrollEnabled: Boolean
        get() = scrollEnabled
        set(value) { scrollEnabled = value }
    var pullRefreshEnabled: Boolean = false

    /**
     * With these defaults nothing reports ready and no mask applies, so every cover stays visible
     * until the container assigns real hooks.
     */
    var centerStreamReady: (LiveFeedRoom) -> Boolean = { false }
    var neighborVideoReady: (LiveFeedRoom?) -> Boolean = { false }
    var ticketVideoMaskState: (LiveFeedRoom) -> Boolean = { false }
    var appLiveAccessGuardRequired: () -> Boolean = { false }
    var roomLiveAccessState: (LiveFeedRoom) -> Boolean? = { null }

    // The container clears the hooks with null: each goes back to its default.
    @JvmName("clearTicketVideoMaskState")
    fun setTicketVideoMaskState(state: ((LiveFeedRoom) -> Boolean)?) { ticketVideoMaskState = state ?: { false } }
    /**
     * Each of these functions carries a JvmName because it would otherwise share its JVM name and
     * signature with the property's generated setter.
     */
    @JvmName("clearAppLiveAccessGuardRequired")
    fun setAppLiveAccessGuardRequired(required: (() -> Boolean)?) { appLiveAccessGuardRequired = required ?: { false } }
    @JvmName("clearRoomLiveAccessState")
    fun setRoomLiveAccessState(state: ((LiveFeedRoom) -> Boolean?)?) { roomLiveAccessState = state ?: { null } }
    @JvmName("clearListener")
    fun setListener(listener: Listener?) { this.listener = listener }

    /**
     * dragOffset follows the finger during a drag and settleOffset adds to it in layoutSlots;
     * scrollToIndex and cancelScroll zero both.
     */
    var dragOffset: Float = 0f
    var settleOffset: Float = 0f
    var isDragging: Boolean = false
    var dragDirection: Int = 0
    var isFlinging: Boolean = false
    /**
     * centerBoundRoomId mirrors slot 1, while neighborBoundRoomId takes whichever neighbor slot
     * bound last, so after resetSlots it holds slot 2's room.
     */
    var centerBoundRoomId: String = ""
    var neighborBoundRoomId: String = ""
    var pendingRoomId: String = ""
    var pendingReason: String = ""
    var pendingSource: String = ""
    var entitlementLoadingRoomId: String = ""
    var entitlementLoadingRequestId: String = ""

    /**
     * While true, the center cover stays visible whatever the hooks say; it starts true.
     */
    private var keepCoversVisible: Boolean = true
    private var coverWaitStyle: CoverWaitStyle = CoverWaitStyle.BLANK_LOADING
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f

    /**
     * Added in slot order with each cover after its texture, so a slot's cover draws over its
     * video.
     */
    val slots: Array<Slot> = Array(3) {
        val texture = TextureView(context)
        val cover = View(context).apply { setBackgroundColor(Color.BLACK) }
        addView(texture, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        Slot(texture, cover)
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /**
     * Slot 0 is currentIndex - 1, slot 1 is currentIndex and slot 2 is currentIndex + 1; at index
     * 0, roomAt(0) is null.
     */
    fun roomAt(slot: Int): LiveFeedRoom? = rooms.getOrNull(currentIndex - 1 + slot)

    fun getTextureView(slot: Int): TextureView? = slots.getOrNull(slot)?.textureView

    fun textureViewAt(slot: Int): TextureView? = getTextureView(slot)

    fun findTextureView(slot: Int): TextureView? = getTextureView(slot)

    /** 把 [index] 处的房间绑到 [slot]；越界则清空该槽位。 */
    fun bindSlot(slot: Int, index: Int) {
        val target = slots.getOrNull(slot) ?: return
        target.roomId = rooms.getOrNull(index)?.roomId.orEmpty()
        if (slot == 1) centerBoundRoomId = target.roomId else neighborBoundRoomId = target.roomId
    }

    fun resetSlots() {
        slots.forEach { it.roomId = "" }
        for (slot in slots.indices) bindSlot(slot, currentIndex - 1 + slot)
    }

    /** 按绑定的房间刷新每个槽位的封面与遮罩。 */
    fun updateSlots() {
        for (slot in slots.indices) {
            val room = rooms.getOrNull(currentIndex - 1 + slot)
            // Rebinds only a slot whose room changed since it was last bound.
            if (slots[slot].roomId != room?.roomId.orEmpty()) bindSlot(slot, currentIndex - 1 + slot)
            val videoReady = when {
                room == null -> false
                // The center cover hides only when the stream is ready, covers are not kept and no
                // ticket mask applies; a ready stream under a ticket mask still shows its cover.
                slot == 1 -> centerStreamReady(room) && !keepCoversVisible && !ticketVideoMaskState(room)
                else -> neighborVideoReady(room)
            }
            slots[slot].cover.visibility = if (videoReady) View.INVISIBLE else View.VISIBLE
        }
    }

    /** 槽位依次上下排开，中间槽位在可视区。 */
    fun layoutSlots() {
        val h = height.toFloat()
        for (slot in slots.indices) {
            // With height 1000 and dragOffset -200 the slots sit at -1200, -200 and 800, so the
            // next room slides up into view.
            val y = (slot - 1) * h + dragOffset + settleOffset
            slots[slot].textureView.translationY = y
            slots[slot].cover.translationY = y
        }
    }

    fun scrollToIndex(index: Int) {
        // coerceIn would throw on an empty list, because the upper bound would be -1.
        if (rooms.isEmpty()) return
        currentIndex = index.coerceIn(0, rooms.lastIndex)
        dragOffset = 0f
        settleOffset = 0f
        resetSlots()
        layoutSlots()
        updateSlots()
    }

    fun cancelScroll() {
        dragOffset = 0f
        settleOffset = 0f
        isDragging = false
        dragDirection = 0
        isFlinging = false
        layoutSlots()
    }

    fun setCoverWaitStyle(style: CoverWaitStyle) {
        coverWaitStyle = style
    }

    fun setKeepCoversVisible(visible: Boolean) {
        keepCoversVisible = visible
        updateSlots()
    }

    fun clearPending() {
        pendingRoomId = ""
        pendingReason = ""
        pendingSource = ""
    }

    fun notifyStateChanged() {
        updateSlots()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutSlots()
    }

    /**
     * Takes the gesture away from children once a move passes the slop, measured from downY.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollEnabled && ev.actionMasked == MotionEvent.ACTION_MOVE && abs(ev.y - downY) > touchSlop

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here also refuses ACTION_DOWN, so no later event of that gesture reaches
        // this view.
        if (!scrollEnabled || rooms.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - downY
                if (!isDragging && abs(dy) > touchSlop) {
                    isDragging = true
                    listener?.onDragStateChanged(true)
                    listener?.onDraggingChanged(true)
                }
                if (!isDragging) return true
                // A finger moving up (dy < 0) means direction 1, the next room; moving down means
                // -1, the previous room.
                val direction = if (dy < 0) 1 else -1
                // dragDirection starts at 0, so the first drag step always peeks; after that it
                // peeks only when the finger reverses, and only if a room lies that way.
                if (direction != dragDirection) {
                    dragDirection = direction
                    rooms.getOrNull(currentIndex + direction)?.let { listener?.onNeighborPeek(it, direction) }
                }
                dragOffset = dy
                layoutSlots()
                // For example, dy -300 on a 1500 px view gives progress 0.2 toward currentIndex +
                // 1; a zero height gives 0 instead of an infinite value.
                val progress = if (height > 0) abs(dy) / height else 0f
                listener?.onPageScrollProgress(currentIndex, currentIndex + direction, progress)
                listener?.onPageScroll(currentIndex, progress, dy.toInt(), rooms.getOrNull(currentIndex)?.roomId.orEmpty())
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dy = event.y - downY
                // isDragging is read before it is reset, so a tap can be told apart from a drag.
                val wasDragging = isDragging
                isDragging = false
                dragDirection = 0
                if (!wasDragging) {
                    // Only a lifted finger counts as a tap; ACTION_CANCEL without a drag does
                    // nothing.
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        rooms.getOrNull(currentIndex)?.let { listener?.onRoomTapped(it) }
                    }
                    return true
                }
                listener?.onDragStateChanged(false)
                listener?.onDraggingChanged(false)
                // With height 2000 the threshold is 400, so dy -450 moves to the next room and dy
                // 300 snaps back.
                val threshold = height / 5f
                val target = when {
                    dy <= -threshold -> currentIndex + 1
                    dy >= threshold -> currentIndex - 1
                    else -> currentIndex
                }
                // Dragging past either end reports overscroll (isAtTop is true at the first room)
                // and snaps back without calling onPageSettled.
                if (target < 0 || target > rooms.lastIndex) {
                    listener?.onOverscroll(target < 0)
                    listener?.onOverscrollRelease()
                    cancelScroll()
                    return true
                }
                if (target != currentIndex) {
                    // onPageChangeArmed fires before currentIndex moves and onPageSelected fires
                    // after it; onPageSettled then follows for the new current room.
                    listener?.onPageChangeArmed(rooms[target], target)
                    scrollToIndex(target)
                    listener?.onPageSelected(rooms[target], target)
                } else {
                    cancelScroll()
                }
                listener?.onPageSettled(rooms[currentIndex], currentIndex)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
