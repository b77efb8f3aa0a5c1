/*
 * Click handler that starts MineInfoActivity through the owning fragment's launchActivity helper.
 */
package com.media.blued_app.ui.mine

import android.view.View

internal class MineInfoClick(private val owner: MineFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.launchActivity(MineInfoActivity::class)
    }
}
