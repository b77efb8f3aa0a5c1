// Part of the stand-in for drake spannable (com.drake.spannable): a text colour span from a colour string.
package com.drake.spannable.span

import android.graphics.Color
import android.text.style.ForegroundColorSpan

class ColorSpan(color: String) : ForegroundColorSpan(Color.parseColor(color))
