/*
 * Secondary-page callback that runs a SecondaryPageTask on the activity's UI thread. runOnUiThread
 * runs it at once if already on that thread, otherwise it posts it.
 */
package com.zb.live.sdk

import androidx.fragment.app.FragmentActivity

internal class OnViewCreated6(
    private val activity: FragmentActivity,
    private val fragment: LiveContainerFragment
) : Function2<String, Function1<Boolean, Unit>, Unit> {
    override fun invoke(page: String, ready: Function1<Boolean, Unit>) {

        activity.runOnUiThread(SecondaryPageTask(fragment, page, ready))
    }
}
