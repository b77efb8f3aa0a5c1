/*
 * In onCreateView the page's binding is inflated into a root layout. In onViewCreated it is set up
 * through initViews, handleViews, initEvents and initData, in that order. onDestroyView drops
 * every view reference. The LoadingController exists only while the view does, so loading calls do
 * nothing without a view. Errors are shown only as a toast.
 */
package com.media.common.base.core

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.media.common.base.databinding.ViewRootBinding
import com.media.common.base.ext.unwrap
import com.media.common.base.loading.LoadingController
import com.media.common.base.util.ToastUtil
import kotlin.reflect.KClass

abstract class BaseFragment<VB : ViewBinding> : Fragment(), PageHost {

    private var _rootBinding: ViewRootBinding? = null
    private var _binding: VB? = null
    private var loadingController: LoadingController? = null

    /**
     * Valid only between onCreateView and onDestroyView; callbacks that arrive after the view is
     * destroyed must not read it.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only available while the view exists")

    val viewBinding: VB get() = binding

    // 本次可见的开始时间
    var pageStartTime = 0L
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is returned to the fragment manager, so it is not attached here; the body, by
        // contrast, is attached into layoutBody.
        val root = ViewRootBinding.inflate(inflater, container, false)
        _rootBinding = root
        _binding = inflateBinding(this, inflater, root.layoutBody)
        loadingController = LoadingController(requireContext(), root)
        return root.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        handleViews()
        initEvents()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, and pageDuration stays 0 until the first resume.
        pageStartTime = SystemClock.elapsedRealtime()
    }

    override fun onDestroyView() {
        loadingController?.dismiss()
        loadingController = null
        _binding = null
        _rootBinding = null
        super.onDestroyView()
    }

    fun binding(): VB = binding

    fun requireBinding(): VB = binding

    /**
     * The cast is unchecked: asking for the wrong binding type fails with ClassCastException where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getBindingAs")
    fun <T : ViewBinding> getBinding(): T = binding as T

    fun bodyBinding(block: VB.() -> Unit) {
        binding.block()
    }

    open fun initViews() {}

    // 设置好视图后（initViews 之后）的处理
    open fun handleViews() {}

    // 应用中心等页面的首页加载
    open fun loadAppHome() {}

    fun withBinding(block: VB.() -> Unit) = binding.block()

    // 注册页面的事件
    fun observeEvents(block: () -> Unit) = block()

    open fun initEvents() {}

    open fun initData() {}

    open fun retry() {
        // Re-running initData restarts the first load; for RemoteListFragment pages that means a
        // fresh refresh.
        initData()
    }

    open fun refreshPager() {}

    // 本次可见时长（毫秒）
    fun pageDuration(): Long = if (pageStartTime == 0L) 0L else SystemClock.elapsedRealtime() - pageStartTime

    // 页面统计值：本次可见时长（毫秒），调用方按整数读
    fun pageId(): String = pageDuration().toString()

    // pageDuration 在各页面里的其他叫法
    fun stayDuration(): Long = pageDuration()

    fun elapsedTime(): Long = pageDuration()

    fun analyticsValue(): Long = pageDuration()

    /** 加载页面的首页数据 */
    open fun loadHome() {}

    fun launchActivity(cls: KClass<*>) {
        // requireContext throws if the fragment is not attached.
        startActivity(Intent(requireContext(), cls.java))
    }

    fun startActivity(cls: KClass<*>) = launchActivity(cls)

    override fun showLoadingDialog(message: String?) {
        loadingController?.show(message)
    }

    override fun showLoadingView(message: String?) {
        loadingController?.showLoadingFrame(message)
    }

    override fun hideLoading() {
        loadingController?.dismiss()
    }

    override fun onError(loading: Boolean, t: Throwable) {
        // Unlike the activity's onError, no failed view replaces the body here.
        ToastUtil.show(t.unwrap().message)
    }
}
