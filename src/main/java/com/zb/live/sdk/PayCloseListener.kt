/*
 * Finishes the pay H5 activity when the listened view is clicked.
 */
package com.zb.live.sdk

import android.view.View

internal class PayCloseListener(
    private val activity: PayH5Activity,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
