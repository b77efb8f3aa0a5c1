/*
 * Function object that passes each value straight to the wrapped lambda.
 */
package com.media.common.base.eventbus

class ObserveEventObserver2<T>(val observer: (T) -> Unit): (T) -> Unit{
    override fun invoke(p1: T) {
        observer(p1)
    }
}
