/*
 * Runs block at most once per delayMillis window, keeping the last accepted click time as a tag on
 * view.
 */
package com.media.blued_app.ext

import android.view.View

import app.client.ui.res.generated.R

class DebouncedClickListener(
    val view: View,
    val delayMillis: Long,
    val block: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // A missing or non-Long tag counts as 0, so the first click goes through.
        val lastClickTime = view.getTag(R.id.click_tag) as? Long ?: 0L

        if (currentTime - lastClickTime >= delayMillis) {
            view.setTag(R.id.click_tag, currentTime)
            block(v!!)
        }
    }
}
