/*
 * Posts an event to the tag's bus without suspending, through a GlobalScope coroutine.
 */
package com.media.common.base.eventbus

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun <T> postEvent(tag: String, event: T) {
    GlobalScope.launch {
        FlowBus.busFor<T>(tag).post(event)
    }
}
