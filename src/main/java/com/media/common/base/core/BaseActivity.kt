/*
 * onCreate sets up the window and status bar, inflates the page's binding into the shared root's
 * layoutBody, and then calls initView, bindEvent and initData in that order. Timestamps are taken
 * around that sequence and again on every resume. Loading UI and error display fulfil PageHost,
 * and a title bar is added on first use.
 */
package com.media.common.base.core

import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import com.media.common.base.databinding.ViewRootBinding
import com.media.common.base.databinding.ViewTitleBarBinding
import com.media.common.base.ext.unwrap
import com.media.common.base.loading.LoadingController
import com.media.common.base.util.ToastUtil

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), PageHost {

    lateinit var rootBinding: ViewRootBinding

    private var _binding: VB? = null

    /**
     * This throws until onCreate has inflated the body; findBinding returns null instead.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only available after onCreate")

    private val loadingController by lazy { LoadingController(this, rootBinding) }

    // 页面计时（毫秒，SystemClock.elapsedRealtime）
    var pageStartTime = 0L
        private set
    private var createTime = 0L
    private var loadedTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createTime = SystemClock.elapsedRealtime()
        if (isImmersive() || isFullScreen() || isTransparentStatus()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        // A true isDarkStatusBar asks for dark status-bar icons over a light background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isDarkStatusBar()
        rootBinding = ViewRootBinding.inflate(layoutInflater)
        rootBinding.root.fitsSystemWindows = fitsSystemWindows()
        // inflateBinding finds the page's ViewBinding type argument, and because the parent is
        // non-null it attaches the body into layoutBody.
        _binding = inflateBinding(this, layoutInflater, rootBinding.layoutBody)
        setContentView(rootBinding.root)
        initView()
        bindEvent()
        initData()
        // This is taken after initData returns, so loadDuration covers only the synchronous setup,
        // not loads that finish later.
        loadedTime = SystemClock.elapsedRealtime()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so pageDuration measures only the current visible stretch and is
        // 0 before the first resume.
        pageStartTime = SystemClock.elapsedRealtime()
    }

    fun binding(): VB = binding

    fun requireBinding(): VB = binding

    fun findBinding(): VB? = _binding

    fun bodyBinding(block: VB.() -> Unit) {
        binding.block()
    }

    open fun initView() {}

    open fun initData() {}

    open fun bindEvent() {}

    open fun loadData() {}

    // 失败后重试，默认重新加载
    open fun retry() {
        loadData()
    }

    override fun isImmersive(): Boolean = false

    open fun isFullScreen(): Boolean = false

    // 状态栏透明，内容延伸到状态栏下（同 isImmersive）
    open fun isTransparentStatus(): Boolean = false

    // true: 状态栏深色文字
    open fun isDarkStatusBar(): Boolean = true

    /**
     * True only when none of the immersive, full-screen or transparent-status options is on.
     */
    open fun fitsSystemWindows(): Boolean = !isImmersive() && !isFullScreen() && !isTransparentStatus()

    open fun hasToolbar(): Boolean = false

    open fun showTitleBar(): Boolean = hasToolbar()

    open fun shouldShowTitleBar(): Boolean = showTitleBar()

    open fun showLoading(): Boolean = true

    open fun isSwipeBackEnabled(): Boolean = false

    // 页面布局是否用 DataBinding 绑定
    open fun isBindingEnabled(): Boolean = false

    // 统计用的页面类
    open fun pageClass(): Class<*> = javaClass

    fun getCurrentPageClass(): Class<*> = pageClass()

    fun setTitleText(text: String?) {
        title = text
        // Reading titleBinding here creates and inserts the bar if it does not exist yet, so
        // setting a title always shows the bar.
        titleBinding?.tvTitle?.text = text
    }

    fun setPageTitle(text: String?) = setTitleText(text)

    // 标题栏：页面第一次用到时加在页面主体上方，左侧图标返回
    val titleBinding: ViewTitleBarBinding? by lazy {
        // The bar goes at index 0 of layoutBody's parent, ahead of the body; it needs rootBinding,
        // so it only works after onCreate has set it.
        val column = rootBinding.layoutBody.parent as ViewGroup
        ViewTitleBarBinding.inflate(layoutInflater, column, false).also {
            column.addView(it.root, 0)
            it.tvTitle.text = title
            it.titleLeftIcon.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }
    }

    val titleBarBinding: ViewTitleBarBinding? get() = titleBinding

    fun titleBinding(block: ViewTitleBarBinding.() -> Unit) {
        titleBinding?.block()
    }

    fun setToolbarTitle(text: String?) = setTitleText(text)

    // 本次可见时长
    fun pageDuration(): Long = if (pageStartTime == 0L) 0L else SystemClock.elapsedRealtime() - pageStartTime

    // 创建到首次加载完成的耗时
    fun loadDuration(): Long = loadedTime - createTime

    val pageDuration: Long get() = pageDuration()

    /**
     * loadedTime is still 0 during initView or initData, so this value is negative until onCreate
     * finishes.
     */
    fun pageLoadTime(): Long = loadDuration()

    // 页面序号（统计用的 page index，调用方按整数读取）：本次可见时长
    fun pageId(): String = pageDuration().toString()

    fun onPageStart(): Long = pageStartTime

    override fun showLoadingDialog(message: String?) {
        // The gate applies only to showing; hideLoading always dismisses.
        if (showLoading()) loadingController.show(message)
    }

    override fun showLoadingView(message: String?) {
        if (showLoading()) loadingController.showLoadingFrame(message)
    }

    override fun hideLoading() {
        loadingController.dismiss()
    }

    // A page that enables it shows getFailedBinding's view in place of its body when its loading fails.
    open fun enableFailedView(): Boolean = false

    open fun getFailedBinding(): ViewBinding? = null

    override fun onError(loading: Boolean, t: Throwable) {
        ToastUtil.show(t.unwrap().message)
        // Only for errors raised while loading, and only when the page opts in, the failed view
        // replaces everything in layoutBody, including the page's own body.
        if (loading && enableFailedView()) getFailedBinding()?.let { failed ->
            rootBinding.layoutBody.removeAllViews()
            rootBinding.layoutBody.addView(failed.root)
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the loading UI does not outlive the activity's
        // window.
        loadingController.dismiss()
        super.onDestroy()
    }
}
