/*
 * Opens a payment URL by launching PayH5Activity with the URL in the "extra_pay_url" extra.
 */
package com.zb.live.core.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zb.live.sdk.PayH5Activity

internal class PayUrlOpener(
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(url: String) {
        // Prefer the captured activity; otherwise start from the application
        // context, which needs NEW_TASK.
        val act = SdkRuntime.activityRef?.get()
        val ctx = act ?: context.applicationContext
        val intent = Intent(ctx, PayH5Activity::class.java)
            .putExtra("extra_pay_url", url)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (act == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // On Android, starting an activity from a non-Activity context without NEW_TASK throws.
        ctx.startActivity(intent)
    }
}
