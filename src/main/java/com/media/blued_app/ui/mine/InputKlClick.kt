/*
 * Click handler that builds a new InputKlDialog on the owning fragment's context and shows it on
 * each click.
 */
package com.media.blued_app.ui.mine

import android.view.View
import com.media.blued_app.dialog.InputKlDialog

internal class InputKlClick(private val owner: MineFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = owner.requireContext()
        InputKlDialog(context).show()
    }
}
