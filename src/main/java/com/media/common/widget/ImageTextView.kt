/*
 * TextView with a checked flag that is mirrored into isSelected, so selected-state drawables
 * follow it, and a listener that is told of each change.
 */
package com.media.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 带图标的文字按钮，可在选中/未选中间切换。
 */
class ImageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    private var listener: OnCheckedChangeListener? = null

    var isChecked: Boolean = false
        set(value) {
            // Assigning the current value does nothing and does not call the listener. toggle goes
            // through this setter, so it does call the listener.
            if (field == value) return
            field = value
            isSelected = value
            listener?.onCheckedChanged(value)
        }

    fun toggle() {
        isChecked = !isChecked
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }
}
