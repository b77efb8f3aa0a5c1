/*
 * Click callback that opens SignRecordActivity from the sign center activity through an explicit
 * intent.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Intent
import android.view.View

internal class OpenSignRecordClick(
    private val activity: SignCenterActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.startActivity(Intent(activity, SignRecordActivity::class.java))
    }
}
