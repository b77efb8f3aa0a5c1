// Stand-in for BRV's DefaultDecoration (com.drake.brv; BRV is served by JitPack only): spacing between rows (along
// a linear list, or rows and columns of a grid), or a drawable drawn between the rows of a vertical list.
package com.drake.brv

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration(private val rv: RecyclerView) : RecyclerView.ItemDecoration() {

    var space = 0
    var orientation = DividerOrientation.HORIZONTAL
    private var drawable: Drawable? = null
    private var endVisible = false

    // 以 drawable 作分隔线；endVisible: 最后一行下面也画。不是资源 id 的小数值是间距（dp）
    fun setDivider(@DrawableRes drawableRes: Int, endVisible: Boolean = false) {
        if (drawableRes ushr 24 == 0) {
            space = (drawableRes * rv.resources.displayMetrics.density).toInt()
            return
        }
        drawable = ContextCompat.getDrawable(rv.context, drawableRes)
        this.endVisible = endVisible
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION) return
        val last = position == count - 1
        val gap = drawable?.intrinsicHeight?.coerceAtLeast(1) ?: space
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> if (orientation == DividerOrientation.GRID) {
                val span = lm.spanCount
                val column = position % span
                outRect.left = space * column / span
                outRect.right = space - space * (column + 1) / span
                if (position >= span) outRect.top = space
            } else if (position >= lm.spanCount) {
                outRect.top = space
            }
            is LinearLayoutManager -> if (!last || endVisible) {
                if (lm.orientation == RecyclerView.HORIZONTAL) outRect.right = gap else outRect.bottom = gap
            }
        }
    }

    /**
     * Draws the drawable only as a line under each child, as for a vertical list, whatever the
     * layout manager or orientation; BRV's DefaultDecoration also draws dividers for horizontal
     * lists and grids.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == count - 1 && !endVisible) continue
            val top = child.bottom
            divider.setBounds(child.left, top, child.right, top + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(canvas)
        }
    }
}
