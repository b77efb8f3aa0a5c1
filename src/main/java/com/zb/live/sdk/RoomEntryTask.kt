/*
 * Runs either a room-entry step on the container fragment or a snapshot timeout, chosen by which
 * constructor built the task. The first drives a small protocol through the fragment's
 * roomEntryPresentation: "prepare" records a pending entry, "painted" and "submit" check it by id,
 * "cancel" drops it, and every path reports a Boolean. The second ends a window snapshot with no
 * bitmap. Untyped fields hold the typed arguments, cast back in run.
 */
package com.zb.live.sdk

import android.graphics.Bitmap
import com.zb.live.core.log.LiveLog
import kotlin.jvm.internal.Ref

internal class RoomEntryTask private constructor(
    private val mode: Int,
    private val callback: (Any?) -> Unit,
    private val target: Any,
    private val subject: Any,
    private val detail: Any,
) : Runnable {
    /**
     * Wraps the Boolean lambda so the shared untyped callback can carry it; mode 0 only ever
     * passes true or false.
     */
    constructor(fragment: LiveContainerFragment, callback: (Boolean) -> Unit, subject: String, detail: String) :
        this(0, { callback(it as Boolean) }, fragment, subject, detail)

    constructor(
        finished: Ref.BooleanRef,
        capture: WindowSnapshotCapture,
        timeout: Ref.ObjectRef<Runnable>,
        callback: (Bitmap?) -> Unit,
    ) : this(1, { callback(it as Bitmap?) }, finished, capture, timeout)
    override fun run() {
        when (mode) {
            0 -> {
                val fragment = target as LiveContainerFragment
                val action = subject as String
                val entryId = detail as String
                // A detached fragment or missing views answer false without touching the pending
                // entry.
                if (!fragment.isAdded || !fragment.viewsReady) {
                    callback.invoke(false)
                    return
                }
                when (action) {
                    "prepare" -> {
                        // A start needs no room mode, a non-blank id and no entry already pending,
                        // so a second "prepare" while one is pending answers false.
                        val shouldStart = !fragment.isInRoomMode() && fragment.roomEntryPresentation.run {
                            if (entryId.isNotBlank() && pendingEntry == null) {
                                pendingEntry = RoomEntryPresentation.Entry(entryId)
                                true
                            } else {
                                false
                            }
                        }
                        if (shouldStart) {
                            fragment.prepareSecondaryPresentation(
                                "room",
                                OnViewCreated7(fragment, entryId, callback),
                            )
                        } else {
                            callback.invoke(false)
                        }
                    }
                    "painted" -> {
                        // Matched by id: with "a1" pending, "a1" reveals the web view and answers
                        // true, while "b2" answers false.
                        val painted = fragment.roomEntryPresentation.pendingEntry?.entryId == entryId
                        if (painted) {
                            fragment.secondaryWindowTransition?.reveal(fragment.webView)
                        }
                        callback.invoke(painted)
                    }
                    "submit" -> callback.invoke(
                        fragment.roomEntryPresentation.run {
                            val entry = pendingEntry
                            when {
                                // Submission succeeds once per entry: a second "submit" for the
                                // same id finds submitted set and answers false.
                                entry == null || entry.entryId != entryId || entry.submitted -> false
                                else -> {
                                    entry.submitted = true
                                    true
                                }
                            }
                        },
                    )
                    "cancel" -> {
                        fragment.cancelPendingRoomEntry(entryId)
                        // Cancel always answers true, whatever cancelPendingRoomEntry found.
                        callback.invoke(true)
                    }
                    else -> callback.invoke(false)
                }
            }
            else -> {
                val finished = target as Ref.BooleanRef
                val capture = subject as WindowSnapshotCapture
                @Suppress("UNCHECKED_CAST")
                val timeout = detail as Ref.ObjectRef<Runnable>
                // Mode 1 fires as the timeout: it logs, then hands null as the bitmap to
                // finishOnce along with the shared flag and timeout holder.
                LiveLog.logWarning("WindowSnapshotCapture", "Snapshot timed out; using opaque cover", null)
                capture.finishOnce(finished, timeout, callback, null)
            }
        }
    }
}
