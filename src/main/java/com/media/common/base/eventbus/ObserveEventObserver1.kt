/*
 * Function object that forwards each call unchanged to the wrapped lambda.
 */
package com.media.common.base.eventbus

class ObserveEventObserver1<T>(val observer: (T) -> Unit): (T) -> Unit{
    override fun invoke(p1: T) {
        observer(p1)
    }
}
