/*
 * Answers true for every Throwable it is given, so any error passes this check.
 */
package com.media.blued_app.ui.mine

internal object MineFragmentRefreshSignEntry : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean {
        return true
    }
}
