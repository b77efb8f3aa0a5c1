// Stand-in for BRV's RecyclerView extensions (com.drake.brv.utils; BRV is served by JitPack only): layout
// managers, dividers, setup of a BindingAdapter and its models. Obfuscated names the callers use are kept:
// b = dividerSpace, d = grid, e = linear, f = set models.
package com.drake.brv.utils

import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration
import com.drake.brv.annotaion.DividerOrientation

val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter ?: throw NullPointerException("RecyclerView has no BindingAdapter")

var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}

fun RecyclerView.linear(
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

fun RecyclerView.grid(
    spanCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    addItemDecoration(DefaultDecoration(this).apply(block))
    return this
}

fun RecyclerView.dividerSpace(
    @Px space: Int,
    orientation: DividerOrientation = DividerOrientation.HORIZONTAL,
): RecyclerView = divider {
    this.space = space
    this.orientation = orientation
}

// The callers pass a pixel size here, so it is a space divider.
fun RecyclerView.divider(@Px space: Int, orientation: DividerOrientation = DividerOrientation.HORIZONTAL) =
    dividerSpace(space, orientation)

fun RecyclerView.b(@Px space: Int, orientation: DividerOrientation = DividerOrientation.HORIZONTAL) =
    dividerSpace(space, orientation)

fun RecyclerView.d(spanCount: Int = 1): RecyclerView = grid(spanCount)

fun RecyclerView.e(orientation: Int = RecyclerView.VERTICAL): RecyclerView = linear(orientation)

/**
 * Sets the models. A list in a row being bound that has no adapter yet is first set up with the row adapter's
 * nested setup (BindingAdapter.d).
 */
fun RecyclerView.f(list: List<Any?>?) {
    if (adapter !is BindingAdapter) {
        val nested = BindingAdapter.binding?.d
        setup { rv -> nested?.invoke(this, rv) }
        if (layoutManager == null) linear()
    }
    models = list
}
