/*
 * A string callback that ignores its argument and returns Unit.
 */
package com.zb.live.im

internal val NoOpStringCallback = { _: String -> Unit }
