package com.media.straw.berry.notice

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 首页弹窗链中的一环：宿主恢复时展示一次，dismiss 后交给 next
 */
abstract class Showing(private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    var next: Showing? = null

    abstract fun displayContent()

    override fun onResume(owner: LifecycleOwner) {
        // Shown once: the observer leaves before display, so a later resume shows nothing again.
        lifecycle.removeObserver(this)
        displayContent()
    }

    /**
     * Ends this pop-up and registers the next one, which shows as soon as the host is resumed.
     */
    open fun dismiss() {
        lifecycle.removeObserver(this)
        val following = next ?: return
        next = null
        lifecycle.addObserver(following)
    }
}
