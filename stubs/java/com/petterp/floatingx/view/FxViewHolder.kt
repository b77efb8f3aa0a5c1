// Part of the stand-in for FloatingX (com.petterp.floatingx): the floating view's holder.
package com.petterp.floatingx.view

import android.view.View

class FxViewHolder(val itemView: View) {
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)
}
