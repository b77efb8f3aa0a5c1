/*
 * Holds a mutable current value, first set by an unchecked cast of the given Network.
 */
package com.zb.live.core.network

import android.net.Network

internal class DefaultNetworkState<T : Any>(network: Network?) {
    @Suppress("UNCHECKED_CAST")
    var current: T? = network as T?
}
