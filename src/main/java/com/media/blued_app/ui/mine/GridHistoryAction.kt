/*
 * No-argument action that starts HistoryActivity through the owning MineFragment's launchActivity
 * helper each time it runs.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.ui.mine.child.HistoryActivity

internal class GridHistoryAction(private val owner: MineFragment) : () -> Unit {
    override fun invoke() {
        navigate()
    }

    private fun navigate() {
        owner.launchActivity(HistoryActivity::class)
    }
}
