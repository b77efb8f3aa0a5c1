package com.zb.live.sdk

/** How secondary pages (a room, recharge ...) are shown above the container's primary page. */
enum class LiveSecondaryPresentation {
    AUTOMATIC,
    FULL_SCREEN;

    /**
     * AUTOMATIC goes full screen only for an embedded container, whose host tabs would otherwise
     * stay around the secondary page; a full-screen container shows it in place.
     */
    fun resolve(embedded: Boolean): LiveSecondaryPresentation =
        if (this == AUTOMATIC && embedded) FULL_SCREEN else this
}
