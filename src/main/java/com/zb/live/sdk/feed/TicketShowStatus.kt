/*
 * Exposes the ticket-status parser as a plain function taking the object.
 */
package com.zb.live.sdk.feed

import org.json.JSONObject

internal fun parseTicketShowStatus(json: JSONObject): Int = json.parseTicketShowStatus()
