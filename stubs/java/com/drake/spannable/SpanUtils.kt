// Stand-in for drake spannable (com.drake.spannable; served by JitPack only): addSpan appends text carrying
// one span or a list of spans.
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

fun CharSequence.addSpan(text: CharSequence, what: Any?): CharSequence {
    val builder = this as? SpannableStringBuilder ?: SpannableStringBuilder(this)
    val start = builder.length
    builder.append(text)
    val spans = what as? List<*> ?: listOf(what)
    spans.filterNotNull().forEach { builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return builder
}
