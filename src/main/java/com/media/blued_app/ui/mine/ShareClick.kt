/*
 * Click handler that passes the owning fragment's context and the ShareActivity class to b_2.u on
 * each click.
 */
package com.media.blued_app.ui.mine

import android.view.View
import androidx.media3.datasource.cache.b_2

internal class ShareClick(private val owner: MineFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = owner.requireContext()
        b_2.u(context, ShareActivity::class.java)
    }
}
