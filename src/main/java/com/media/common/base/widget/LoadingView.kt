package com.media.common.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 加载中的转圈控件。
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs)
