/*
 * Persisted attribution record. A fresh one gets pending status and a 32-character hex trace id,
 * which is a UUID with its dashes removed.
 */
package com.media.blued_app.attribution

import java.util.UUID

internal data class AttributionState(
    val candidate: String = "",
    val traceId: String = UUID.randomUUID().toString().replace("-", ""),
    val confirmedChannel: String = "",
    val locked: Boolean = false,
    val status: AttributionStatus = AttributionStatus.pending,
    val diagnostic: String = ""
)
