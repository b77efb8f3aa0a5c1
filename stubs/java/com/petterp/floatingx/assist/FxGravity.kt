// Part of the stand-in for FloatingX (com.petterp.floatingx; served by no registry the build reaches): where the
// floating view sits.
package com.petterp.floatingx.assist

import android.view.Gravity

enum class FxGravity(val value: Int) {
    RIGHT_OR_BOTTOM(Gravity.END or Gravity.BOTTOM)
}
