// Part of the stand-in for FloatingX (com.petterp.floatingx): the floating view's margins under the names the
// app uses, c = right, d = bottom (pixels).
package com.petterp.floatingx.assist

class FxBorderMargin {
    var c = 0f
    var d = 0f
}
