/*
 * Holds the volatile current attribution state plus its persistence callback.
 */
package com.media.blued_app.attribution

internal class AttributionContext(
    @Volatile var state: AttributionState,
    val save: (AttributionState) -> Unit
) {
    val saveAction get() = save
}
