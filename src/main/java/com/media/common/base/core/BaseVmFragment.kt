package com.media.common.base.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseVmFragment<VB : ViewBinding, VM : ViewModel> : BaseFragment<VB>() {

    private val vm: VM by lazy { ViewModelProvider(this)[viewModelClass(this)] }

    fun viewModel(): VM = vm
}
