/*
 * Routes a click on a FullPlayerView by action: 0 refreshes its line list, and any other value
 * invokes completeCallback when it is non-null.
 */
package com.media.blued_app.widget

import android.view.View

class FullPlayerClickListener(
    val target: FullPlayerView,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> FullPlayerView.refreshLineList(target)
            else -> {
                target.completeCallback?.invoke()
            }
        }
    }
}
