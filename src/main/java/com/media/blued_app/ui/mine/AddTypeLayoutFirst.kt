package com.media.blued_app.ui.mine

// Returns the same item layout for every model and position
internal class AddTypeLayoutFirst(private val layout: Int) : (Any, Int) -> Int {
    /**
     * Model and position are ignored; the layout is fixed at construction.
     */
    override fun invoke(
        model: Any,
        position: Int
    ): Int {
        return layout
    }
}
