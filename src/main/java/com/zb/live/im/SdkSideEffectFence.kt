package com.zb.live.im

class SdkSideEffectFence(var onRelease: (() -> Unit)? = null) {
    val lock = Object()
    var closed = false
    /** Released = closed: no SDK side effect runs after shutdown. */
    var released: Boolean
        get() = closed
        set(value) { closed = value }
    var inFlight = 0
    val beforeAction: (() -> Unit)? = null
    val afterAction: (() -> Unit)? = null

    // Runs the action unless the fence is closed; returns null when it was skipped.
    fun <T> runGuarded(action: () -> T): T? {
        synchronized(lock) {
            if (closed) return null
            inFlight += 1
        }
        try {
            beforeAction?.invoke()
            synchronized(lock) {
                // Closed is checked again because it may be set while beforeAction runs outside
                // the lock; action itself runs holding the lock.
                return if (closed) null else action()
            }
        } finally {
            synchronized(lock) {
                if (--inFlight == 0) lock.notifyAll()
            }
        }
    }

}
