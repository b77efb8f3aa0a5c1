/*
 * Lays out a bold title TextView followed by a sub TextView in a vertically centred horizontal
 * row. Both views are built in init from the TitleSubView XML attributes, and setTitle and setSub
 * only replace their texts afterwards.
 */
package com.media.blued_app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.media.blued_app.R

@SuppressLint("UseCompatLoadingForDrawables")
class TitleSubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var title : TextView
    lateinit var sub : TextView
    lateinit var drawableStart: Drawable

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        lateinit var subContent: String
        lateinit var titleContent: String
        var subSize = 0
        var titleSize = 0
        var subColor = 0
        var titleColor = 0
        // Attributes are read by raw index: 3 and 0 give the colors, 4 and 1 the pixel sizes, and
        // 5 and 2 the texts, title first in each pair. Missing colors default to black and missing
        // texts to empty.
        val ta: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TitleSubView, 0, 0)
        try {
            titleColor = ta.getColor(
                3,
                Color.BLACK
            )
            subColor = ta.getColor(0, Color.parseColor("#000000"))
            // Sizes are read in pixels and set as such; the defaults are 14sp and 12sp.
            titleSize = ta.getDimensionPixelSize(4, SizeUtils.sp2px(14f))
            subSize = ta.getDimensionPixelSize(1, SizeUtils.sp2px(12f))
            titleContent = ta.getString(5) ?: ""
            subContent = ta.getString(2) ?: ""
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a read throws.
            ta.recycle()
        }
        title = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
            setPadding(SizeUtils.dp2px(12f), 0, 0, 0)
            setTextColor(titleColor)
            text = titleContent
            // Bold comes from the fake-bold paint flag, not from a bold typeface.
            paint.isFakeBoldText = true
        }

        sub = TextView(context).apply {
            setPadding(SizeUtils.dp2px(6f), 0, 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subSize.toFloat())
            setTextColor(subColor)
            text = subContent
        }

        // The title is added first, so it sits to the left of the sub text.
        addView(title)
        addView(sub)
    }

    fun setSub(value: String) {
        sub.text = value
    }

    fun setTitle(value: String) {
        title.text = value
    }

}
