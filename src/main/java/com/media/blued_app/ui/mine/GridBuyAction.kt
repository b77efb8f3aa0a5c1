/*
 * No-argument action that starts BuyActivity through the owning MineFragment's launchActivity
 * helper each time it runs.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.ui.mine.child.BuyActivity

internal class GridBuyAction(private val owner: MineFragment) : () -> Unit {
    override fun invoke() {
        navigate()
    }

    private fun navigate() {
        owner.launchActivity(BuyActivity::class)
    }
}
