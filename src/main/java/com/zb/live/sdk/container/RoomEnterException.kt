/*
 * Room-enter failure as an IllegalStateException carrying an integer code.
 */
package com.zb.live.sdk.container

internal class RoomEnterException(val code: Int, override val message: String) : IllegalStateException(message)
