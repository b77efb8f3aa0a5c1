/*
 * Callback that opens the fragment's feed page when it is invoked.
 */
package com.zb.live.sdk

internal class MaybeAttachNativeFeed11(private val fragment: LiveContainerFragment) : Function0<Unit> {
    override fun invoke() {

        fragment.openFeedPage()
    }
}
