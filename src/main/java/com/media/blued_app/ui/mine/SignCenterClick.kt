/*
 * Click handler that starts SignCenterActivity through its start helper, using the owning
 * fragment's context, on each click.
 */
package com.media.blued_app.ui.mine

import android.view.View
import com.media.blued_app.ui.mine.sign.SignCenterActivity

internal class SignCenterClick(private val owner: MineFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = owner.requireContext()
        SignCenterActivity.start(context)
    }
}
