/*
 * Forwards each argument to the wrapped observer unchanged, as a function value.
 */
package com.media.blued_app.ui.posts.post

class ObserveEventHandler(private val observer: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        0.let {
            observer.invoke(p1)
        }
    }
}
