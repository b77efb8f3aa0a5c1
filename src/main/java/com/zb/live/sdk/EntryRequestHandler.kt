/*
 * Wraps an entry request, with its action, entry id and ready callback, into a RoomEntryTask run
 * on the activity's UI thread.
 */
package com.zb.live.sdk

import androidx.fragment.app.FragmentActivity

/**
 * 在 UI 线程把入口请求交给 Fragment 处理。
 */
internal class EntryRequestHandler(
    private val activity: FragmentActivity,
    private val fragment: LiveContainerFragment,
) : (String, String, (Boolean) -> Unit) -> Unit {
    override fun invoke(action: String, entryId: String, ready: (Boolean) -> Unit) {
        activity.runOnUiThread(RoomEntryTask(fragment, ready, action, entryId))
    }
}
