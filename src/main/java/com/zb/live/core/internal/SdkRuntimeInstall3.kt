/*
 * Returns false once the runtime generation has moved on; otherwise it returns true if
 * connectivity is absent or reports an active network.
 */
package com.zb.live.core.internal

import android.net.ConnectivityManager

internal class SdkRuntimeInstall3(
    private val generation: Long,
    private val connectivity: ConnectivityManager?,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        if (generation != SdkRuntime.runtimeGeneration.get()) { return false }
        return connectivity == null || connectivity.activeNetwork != null
    }
}
