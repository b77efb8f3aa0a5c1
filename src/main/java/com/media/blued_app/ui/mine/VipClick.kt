/*
 * Click handler that starts VipActivity through its start helper with the owning fragment's
 * context.
 */
package com.media.blued_app.ui.mine

import android.view.View

internal class VipClick(private val owner: MineFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = owner.requireContext()
        VipActivity.start(context)
    }
}
