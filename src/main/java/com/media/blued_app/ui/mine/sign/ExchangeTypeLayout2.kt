package com.media.blued_app.ui.mine.sign

/**
 * Ignores the model and position and always returns the layout it was given.
 */
class ExchangeTypeLayout2(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(any: Any, integer: Int): Int {
        return layout
    }
}
