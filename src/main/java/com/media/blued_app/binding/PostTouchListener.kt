package com.media.blued_app.binding

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A touch on the post's file grid that hits no file goes to the post row behind it, so the row's
 * click still works over the grid's gaps.
 */
class PostTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val rv = v as? RecyclerView ?: return false
        if (rv.findChildViewUnder(event.x, event.y) != null) return false
        return (rv.parent as? View)?.onTouchEvent(event) ?: false
    }
}
