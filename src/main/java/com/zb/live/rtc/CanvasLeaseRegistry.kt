/*
 * Holds two identity-keyed maps that pair owners with canvases in both directions; callers edit
 * both, and Claim carries what a takeover replaced.
 */
package com.zb.live.rtc

import java.util.IdentityHashMap

internal class CanvasLeaseRegistry<Owner, Canvas> {
    data class Claim<Owner, Canvas>(
        val previousCanvas: Canvas?,
        val displacedOwner: Owner?,
    )

    val canvasByOwner = IdentityHashMap<Owner, Canvas>()
    val ownerByCanvas = IdentityHashMap<Canvas, Owner>()
}
