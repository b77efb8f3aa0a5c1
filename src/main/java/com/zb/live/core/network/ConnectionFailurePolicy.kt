/*
 * Declares the internal singleton ConnectionFailurePolicy, whose declaration has no body.
 */
package com.zb.live.core.network

internal object ConnectionFailurePolicy
