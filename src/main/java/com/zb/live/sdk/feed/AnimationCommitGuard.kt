/*
 * Holds a single mutable commit counter that starts at zero.
 */
package com.zb.live.sdk.feed

internal class AnimationCommitGuard {
    var commitCount: Int = 0
}
