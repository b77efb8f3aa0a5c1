/*
 * Attribution outcomes. Gson stores these lowercase constant names in the saved JSON.
 */
package com.media.blued_app.attribution

internal enum class AttributionStatus { pending, attributed, unresolved, invalid }
