package com.zb.live.sdk

/** The one room entry the page has asked to present and not yet finished or cancelled. */
internal class RoomEntryPresentation {
    class Entry(val entryId: String) {
        val id: String get() = entryId
        /** Set once the page submits the entry, i.e. a room is being entered for it. */
        var submitted = false
    }

    var pendingEntry: Entry? = null
    val pending: Entry? get() = pendingEntry

    /** Ends the pending entry if it has [entryId] and returns it; null for any other id. */
    fun consumeEntry(entryId: String): Entry? {
        val entry = pendingEntry?.takeIf { it.entryId == entryId } ?: return null
        pendingEntry = null
        return entry
    }
}
