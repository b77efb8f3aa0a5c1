/*
 * Turns a position-to-pair lookup into a tab listener: b asks pairProvider for the given position
 * and tracks a NavigationEvent with its key and name, doing nothing on null, while a is empty.
 */
package com.media.blued_app.utils

import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.NavigationEvent
import com.flyco.tablayout.listener.OnTabSelectListener

class TrackNavigationOnTabSelectListener(
    private val pairProvider: (position: Int) -> Pair<String, String>?
) : OnTabSelectListener {

    override fun a() {
    }

    override fun b(position: Int) {
        pairProvider(position)?.let { (navigationKey, navigationName) ->
            val event = NavigationEvent(navigationKey, navigationName)
            AnalyticsSdk.getInstance().track(event)
        }
    }
}
