package com.media.common.base.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * What the Flow helpers in ext need from a page: loading UI and error reporting.
 */
interface PageHost {
    fun showLoadingDialog(message: String?)
    fun showLoadingView(message: String?)
    fun hideLoading()
    fun onError(loading: Boolean, t: Throwable)
}

/**
 * Inflates the page's ViewBinding: the first type argument the page class gives its base class.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateBinding(page: Any, inflater: LayoutInflater, parent: ViewGroup?): VB {
    var type: Class<*>? = page.javaClass
    while (type != null) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType) {
            val bindingClass = generic.actualTypeArguments.firstOrNull { arg ->
                arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)
            } as Class<*>?
            if (bindingClass != null) {
                val inflate = bindingClass.getMethod(
                    "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                )
                return inflate.invoke(null, inflater, parent, parent != null) as VB
            }
        }
        type = type.superclass
    }
    throw IllegalStateException("${page.javaClass.name} gives no ViewBinding type")
}
