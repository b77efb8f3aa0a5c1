// Part of the stand-in for FloatingX (com.petterp.floatingx): the control of a floating view inside a fragment,
// under the names the app calls: a() = isShow, c(provider) = bind the view.
package com.petterp.floatingx.listener.control

import com.petterp.floatingx.listener.provider.IFxHolderProvider

interface IFxScopeControl {
    fun show()

    fun a(): Boolean

    fun c(provider: IFxHolderProvider)
}
