/*
 * Declares an empty singleton object with no members.
 */
package com.zb.live.sdk.feed

internal object AppLiveAccessRevealPolicy
