/*
 * Adapts the manager's info logger into a plain function that takes a String.
 */
package com.zb.live.im

/** Reference to [ImManager.logI]. */
internal class ManagerLogFunction(
    private val receiver: ImManager,
) : (String) -> Unit {
    override fun invoke(message: String) = receiver.logI(message)
}
