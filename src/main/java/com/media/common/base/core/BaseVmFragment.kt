package com.media.common.base.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseVmFragment<VB : ViewBinding, VM : ViewModel> : BaseFragment<VB>() {

    // shared with the host activity, which loads the data the page shows
    private val vm: VM by lazy { ViewModelProvider(requireActivity())[viewModelClass(this)] }

    fun viewModel(): VM = vm
}
