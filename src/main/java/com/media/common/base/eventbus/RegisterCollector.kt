/*
 * Runs the action for each event and prints any exception, so collection continues.
 */
package com.media.common.base.eventbus

import kotlinx.coroutines.flow.FlowCollector

class RegisterCollector<T>(val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        try {
            action(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
