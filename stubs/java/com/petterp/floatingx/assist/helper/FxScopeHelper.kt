// Part of the stand-in for FloatingX (com.petterp.floatingx): a floating view (layout `a`) laid over a fragment's
// root view at gravity `c` with margins `f`. Builder names as the app calls them: a = layout, b() = edge
// adsorption (the stand-in does not drag), a() = build; FxScopeHelper.c(fragment) = the fragment's control.
package com.petterp.floatingx.assist.helper

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.petterp.floatingx.assist.FxBorderMargin
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.listener.control.IFxScopeControl
import com.petterp.floatingx.listener.provider.IFxHolderProvider
import com.petterp.floatingx.view.FxViewHolder

open class FxBasisHelper

class FxScopeHelper private constructor(private val builder: Builder) : FxBasisHelper() {

    fun c(fragment: Fragment): IFxScopeControl = object : IFxScopeControl {
        private var holder: FxViewHolder? = null
        private var provider: IFxHolderProvider? = null

        override fun show() {
            if (holder != null) return
            val root = fragment.view as? ViewGroup ?: return
            val view = LayoutInflater.from(root.context).inflate(builder.a, root, false)
            val params = FrameLayout.LayoutParams(view.layoutParams ?: FrameLayout.LayoutParams(-2, -2))
            params.gravity = builder.c.value
            params.rightMargin = builder.f.c.toInt()
            params.bottomMargin = builder.f.d.toInt()
            root.addView(view, params)
            holder = FxViewHolder(view).also { provider?.d(it) }
        }

        override fun a() = holder != null

        override fun c(provider: IFxHolderProvider) {
            this.provider = provider
            holder?.let(provider::d)
        }
    }

    class Builder {
        var a = 0
        var c = FxGravity.RIGHT_OR_BOTTOM
        val f = FxBorderMargin()
        var edgeAdsorption = false

        fun b() = apply { edgeAdsorption = true }

        fun a(): FxBasisHelper = FxScopeHelper(this)
    }
}
