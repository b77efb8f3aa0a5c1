/*
 * Lays out a post's images as one, two or three fixed tiles inside the RecyclerView's padding,
 * with no scrolling. Each layout pass scraps the attached views and takes the first items from the
 * recycler. It measures each item at an exact size worked out from the current width and spacing,
 * then places it with layoutDecoratedWithMargins. Auto-measure lets the RecyclerView take its
 * height from the laid-out tiles.
 */
package com.media.blued_app.layoutmanager

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * spacing is the pixel gap between tiles: horizontal, and in the three-tile case also vertical.
 */
class PostLayoutManager(
    val spacing: Int
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * With auto-measure, the RecyclerView runs this layout while measuring and can size itself to
     * the bounds of the tiles.
     */
    override fun isAutoMeasureEnabled(): Boolean = true

    /**
     * Scrolling is off in both directions, so all tiles must fit in one layout pass.
     */
    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // An empty adapter clears and recycles every view and lays out nothing.
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // Scrapping first lets getViewForPosition return the same views again, so repeated passes
        // do not stack duplicate children.
        detachAndScrapAttachedViews(recycler)

        val itemCount = state.itemCount

        when (itemCount) {
            0 -> {

                super.onLayoutChildren(recycler, state)

            }
            1 -> {
                // 1张图：全宽
                val v0 = recycler.getViewForPosition(0)
                addView(v0)

                // 计算可用宽度（减去左右 padding）
                val availableWidth = width - paddingLeft - paddingRight
                // Height is half the width: a width of 1080 with no padding gives a 1080×540 tile.
                val height = availableWidth / 2

                v0.measure(
                    View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )

                // 直接从 paddingLeft / paddingTop 开始布局
                layoutDecoratedWithMargins(
                    v0,
                    paddingLeft,
                    paddingTop,
                    paddingLeft + availableWidth,
                    paddingTop + height
                )
            }
            2 -> {
                // 2张图：左右各占一半
                val v0 = recycler.getViewForPosition(0)
                val v1 = recycler.getViewForPosition(1)
                addView(v0)
                addView(v1)

                // Example: width 1080, no padding and spacing 10 give itemWidth 535 and height
                // 535*2/3 = 356 after integer division.
                val itemWidth = (width - paddingLeft - paddingRight - spacing) / 2
                val height = itemWidth * 2 / 3

                v0.measure(
                    View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
                v1.measure(
                    View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )

                layoutDecoratedWithMargins(
                    v0,
                    paddingLeft,
                    paddingTop,
                    paddingLeft + itemWidth,
                    paddingTop + height
                )

                // The right tile ends at width - paddingRight rather than at its start +
                // itemWidth, so it takes the pixel lost when the halving is odd. For example,
                // width 1081 gives tiles of 535 and 536.
                layoutDecoratedWithMargins(
                    v1,
                    paddingLeft + itemWidth + spacing,
                    paddingTop,
                    width - paddingRight,
                    paddingTop + height
                )
            }
            else -> {
                // ≥3张图：复杂布局
                val v0 = recycler.getViewForPosition(0)
                val v1 = recycler.getViewForPosition(1)
                val v2 = recycler.getViewForPosition(2)
                addView(v0)
                addView(v1)
                addView(v2)

                val totalWidth = width - paddingLeft - paddingRight
                val rightWidth = totalWidth - spacing
                // The width left after one gap is split 2:1. With width 1080, no padding and
                // spacing 10, the 1070 left gives leftWidth 713, smallWidth 357, smallHeight 238
                // and totalHeight 486. So the big tile is as tall as two small tiles plus the gap.
                val leftWidth = rightWidth * 2 / 3
                val smallWidth = rightWidth - leftWidth
                val smallHeight = smallWidth * 2 / 3
                val totalHeight = smallHeight * 2 + spacing

                v0.measure(
                    View.MeasureSpec.makeMeasureSpec(leftWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY)
                )
                v1.measure(
                    View.MeasureSpec.makeMeasureSpec(smallWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(smallHeight, View.MeasureSpec.EXACTLY)
                )
                v2.measure(
                    View.MeasureSpec.makeMeasureSpec(smallWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(smallHeight, View.MeasureSpec.EXACTLY)
                )

                val leftStart = paddingLeft
                val topStart = paddingTop

                // 布局 v0（左侧大图）
                layoutDecoratedWithMargins(
                    v0,
                    leftStart,
                    topStart,
                    leftStart + leftWidth,
                    topStart + totalHeight
                )

                // The small tiles start after the big tile and one gap: 713 + 10 = 723, and 723 +
                // 357 ends exactly at 1080.
                val rightStart = leftStart + leftWidth + spacing

                // 布局 v1（右上）
                layoutDecoratedWithMargins(
                    v1,
                    rightStart,
                    topStart,
                    rightStart + smallWidth,
                    topStart + smallHeight
                )

                // 布局 v2（右下）
                layoutDecoratedWithMargins(
                    v2,
                    rightStart,
                    topStart + smallHeight + spacing,
                    rightStart + smallWidth,
                    topStart + smallHeight + spacing + smallHeight
                )

            }
        }
    }
}
