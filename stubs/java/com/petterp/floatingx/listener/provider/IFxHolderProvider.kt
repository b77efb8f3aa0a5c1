// Part of the stand-in for FloatingX (com.petterp.floatingx): binds the floating view once it exists, d(holder)
// as the app names it.
package com.petterp.floatingx.listener.provider

import com.petterp.floatingx.view.FxViewHolder

fun interface IFxHolderProvider {
    fun d(holder: FxViewHolder)
}
