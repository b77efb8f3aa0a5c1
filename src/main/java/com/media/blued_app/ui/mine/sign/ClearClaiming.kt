/*
 * Resets the activity's claiming flag when invoked as a no-argument callback.
 */
package com.media.blued_app.ui.mine.sign

internal class ClearClaiming(
    private val activity: SignCenterActivity,
) : () -> Unit {
    override fun invoke() {
        activity.claiming = false
    }
}
