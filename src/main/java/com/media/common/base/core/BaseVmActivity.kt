/*
 * Gives pages a ViewModel, activity-scoped, whose class is found by walking the page's superclass
 * type arguments.
 */
package com.media.common.base.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVmActivity<VB : ViewBinding, VM : ViewModel> : BaseActivity<VB>() {

    /**
     * Created on the first viewModel call; ViewModelProvider returns the same instance across
     * configuration changes.
     */
    private val vm: VM by lazy { ViewModelProvider(this)[viewModelClass(this)] }

    fun viewModel(): VM = vm

    fun obtainViewModel(): VM = vm

    /** Loads the page's content again (VideoDetailActivity: its detail). */
    open fun loadVideoDetail() {}
}

/**
 * The ViewModel type the page class gives its base class.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM : ViewModel> viewModelClass(page: Any): Class<VM> {
    var type: Class<*>? = page.javaClass
    while (type != null) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType) {
            // Example: for DetailActivity : BaseVmActivity<ActDetailBinding, DetailVm>(), the
            // first ViewModel class among the arguments is DetailVm. A type variable is not a
            // Class, so an argument left generic is skipped and the walk moves up.
            generic.actualTypeArguments.firstOrNull { arg ->
                arg is Class<*> && ViewModel::class.java.isAssignableFrom(arg)
            }?.let { return it as Class<VM> }
        }
        type = type.superclass
    }
    throw IllegalStateException("${page.javaClass.name} gives no ViewModel type")
}
