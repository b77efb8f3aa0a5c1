/*
 * clickNoRecurrent is one more name for the debounced onClick in ViewExt.kt.
 */
package com.media.blued_app.ext

import android.view.View

fun View.clickNoRecurrent(block: (View) -> Unit) = onClick(block)
