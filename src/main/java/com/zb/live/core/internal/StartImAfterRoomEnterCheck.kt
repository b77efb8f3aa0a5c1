/*
 * This check has no conditions and always returns true.
 */
package com.zb.live.core.internal

internal object StartImAfterRoomEnterCheck : () -> Boolean {
    override fun invoke(): Boolean = true
}
