/*
 * Declares an empty internal singleton object with no members or state.
 */
package com.zb.live.sdk

internal object LiveTopInsetOwnership
