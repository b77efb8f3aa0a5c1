/*
 * No-argument action that starts MinePdActivity through the owning MineFragment's launchActivity
 * helper each time it runs.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.ui.movielist.MinePdActivity

internal class GridMinePdAction(private val owner: MineFragment) : () -> Unit {
    override fun invoke() {
        navigate()
    }

    private fun navigate() {
        owner.launchActivity(MinePdActivity::class)
    }
}
