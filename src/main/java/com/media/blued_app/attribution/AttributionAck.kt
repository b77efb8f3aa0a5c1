/*
 * Serializable attribution reply in which every field is optional and locked defaults to false.
 */
package com.media.blued_app.attribution

import java.io.Serializable

data class AttributionAck(
    val status: String? = null,
    val channel: String? = null,
    val source: String? = null,
    val reason: String? = null,
    val trace_id: String? = null,
    val locked: Boolean = false
) : Serializable
