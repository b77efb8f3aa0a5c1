package androidx.camera.core.processing

import com.media.common.widget.MarqueeTextView

/** Runs one of two deferred calls, picked by [flag], with two ints and a target. */
class ScrollRunnable(
    val arg1: Int,
    val arg2: Int,
    val flag: Int,
    val arg4: Any?,
) : Runnable {
    /**
     * Flag 0 selects the surface edge. Any other value treats arg4 as a marquee view.
     */
    override fun run() {
        when (this.flag) {
            0 -> {
                SurfaceEdge.a(this.arg4 as SurfaceEdge, this.arg1, this.arg2)
            }

            else -> {
                val view = this.arg4 as MarqueeTextView
                val i4 = this.arg1
                val i5 = this.arg2
                // The scroll is horizontal only: from scrollStartX by arg1 pixels over arg2
                // milliseconds, with y fixed at 0. A null scroller throws here.
                view.scroller!!.startScroll(view.scrollStartX, 0, i4, 0, i5)
                view.invalidate()
                view.isPaused = false
            }
        }
    }
}
