/*
 * Empty common ViewModel base; FlowExt collects into its viewModelScope.
 */
package com.media.common.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
