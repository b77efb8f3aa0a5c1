/*
 * Collects flows for pages and ViewModels, with shared handling of loading UI, errors and
 * completion. Every public entry point ends in the private collectOn, which launches in the scope
 * it is given. That scope is a Fragment's view lifecycle scope when its view exists, otherwise the
 * owner's lifecycleScope, or viewModelScope. Loading UI and host error handling apply only when
 * the owner implements PageHost. unwrap and toApiException reduce a failure chain to the business
 * error, and countDownFlow drives a one-second ticker.
 */
package com.media.common.base.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.media.common.base.core.PageHost
import com.media.common.base.net.ApiException
import com.media.common.base.util.ToastUtil
import com.media.common.base.viewmodel.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 页面（Activity/Fragment）在界面存活期间收集结果。
 * error 返回 true 表示错误已处理；否则交给页面的 onError，非页面时弹出错误信息。
 */
fun <T> Flow<T>.lifecycle(owner: LifecycleOwner, success: T.() -> Unit): Job =
    lifecycle(owner, success, null, null, null, null)

/**
 * A null loading counts as false and a null showError as true, so only an explicit false hides the
 * toast. No loading style is passed, so loading only reaches host.onError.
 */
fun <T> Flow<T>.lifecycle(
    owner: LifecycleOwner,
    success: T.() -> Unit,
    loading: Boolean? = null,
    showError: Boolean? = null,
    error: ((Throwable) -> Boolean)? = null,
    complete: (() -> Unit)? = null
): Job = collectOn(owner, scopeOf(owner), success, loading == true, null, showError != false, error, complete)

// FollowShortFragment's form: onError handles every error, onComplete runs at the end.
fun <T> Flow<T>.lifecycle(
    owner: LifecycleOwner,
    success: T.() -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit
): Job = lifecycle(owner, success, error = { onError(it); true }, complete = onComplete)

fun <T> lifecycle(
    flow: Flow<T>,
    owner: LifecycleOwner,
    success: T.() -> Unit,
    error: ((Throwable) -> Boolean)? = null
): Job = flow.lifecycle(owner, success, error = error)

/**
 * 请求期间显示加载对话框。
 */
fun <T> Flow<T>.lifecycleLoadingDialog(owner: LifecycleOwner, success: T.() -> Unit): Job =
    lifecycleLoadingDialog(owner, success, true, null)

/**
 * Shows the host's loading dialog with message until collection ends; without a PageHost owner,
 * nothing is shown.
 */
fun <T> Flow<T>.lifecycleLoadingDialog(
    owner: LifecycleOwner,
    success: T.() -> Unit,
    loading: Boolean = true,
    message: String? = null,
    error: ((Throwable) -> Boolean)? = null,
    complete: (() -> Unit)? = null
): Job = collectOn(owner, scopeOf(owner), success, loading, LoadingStyle.Dialog(message), true, error, complete)

/**
 * ViewModel 中发起的请求：跟随 viewModelScope，失败时提示。
 */
fun <T> Flow<T>.lifecycleLoadingDialog(owner: BaseViewModel, success: T.() -> Unit): Job =
    collectOn(null, owner.viewModelScope, success, true, null, true, null, null)

/**
 * 请求期间在页面内显示加载层。
 */
fun <T> Flow<T>.lifecycleLoadingView(owner: LifecycleOwner, success: T.() -> Unit): Job =
    collectOn(owner, scopeOf(owner), success, true, LoadingStyle.Frame, true, null, null)

fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, success: T.() -> Unit): Job =
    lifecycle(owner, success)

/**
 * Which loading UI collectOn puts on the host; null means none.
 */
private sealed class LoadingStyle {
    class Dialog(val message: String?) : LoadingStyle()
    object Frame : LoadingStyle()
}

// Fragments collect in their view's scope so that results never reach a destroyed view.
private fun scopeOf(owner: LifecycleOwner): CoroutineScope =
    if (owner is Fragment && owner.view != null) owner.viewLifecycleOwner.lifecycleScope else owner.lifecycleScope

private fun <T> Flow<T>.collectOn(
    owner: LifecycleOwner?,
    scope: CoroutineScope,
    success: T.() -> Unit,
    loading: Boolean,
    style: LoadingStyle?,
    showError: Boolean,
    error: ((Throwable) -> Boolean)?,
    complete: (() -> Unit)?
): Job = scope.launch {
    // ViewModel paths pass a null owner, so they never get loading UI or host error handling.
    val host = owner as? PageHost
    when (style) {
        is LoadingStyle.Dialog -> host?.showLoadingDialog(style.message)
        LoadingStyle.Frame -> host?.showLoadingView(null)
        null -> Unit
    }
    try {
        // success runs inside the try, so an exception it throws takes the same error path as one
        // from the flow.
        collect { it.success() }
    } catch (e: CancellationException) {
        // Cancellation, such as a destroyed view ending the scope, is passed on without reaching
        // error handlers or toasts.
        throw e
    } catch (e: Throwable) {
        // A null handler, or one that returns false, leaves the error to the host or to the toast.
        if (error?.invoke(e) != true) {
            when {
                host != null -> host.onError(loading, e)
                // With no host and showError false, the error is dropped silently.
                showError -> ToastUtil.show(e.unwrap().message)
            }
        }
    } finally {
        // Runs after success, failure or cancellation alike. Loading UI is hidden only when a
        // style showed it, while complete is invoked in every case.
        if (style != null) host?.hideLoading()
        complete?.invoke()
    }
}

/**
 * 取出异常链中的业务异常（ApiException），没有时返回最内层原因。
 */
fun Throwable.unwrap(): Throwable {
    // Example: a RuntimeException caused by an IOException that has no cause returns the
    // IOException. An ApiException anywhere along the chain is returned as soon as it is reached.
    var current: Throwable = this
    while (true) {
        if (current is ApiException) return current
        val cause = current.cause ?: return current
        // A throwable that names itself as its cause would otherwise loop forever.
        if (cause === current) return current
        current = cause
    }
}

/**
 * Other failures become code -1 with the innermost message.
 */
fun Throwable.toApiException(): ApiException =
    unwrap() as? ApiException ?: ApiException(-1, unwrap().message)

fun showToast(message: String?) = ToastUtil.show(message)

/**
 * 每秒发出剩余秒数（seconds..1），结束时回调 onFinish。
 */
fun countDownFlow(seconds: Int, scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit): Job =
    scope.launch {
        // seconds 3 emits 3, 2, 1, waiting a second after each, so onFinish runs about three
        // seconds in. Zero or less emits nothing and finishes at once. Cancelling the job skips
        // onFinish.
        flow {
            for (left in seconds downTo 1) {
                emit(left)
                delay(1000)
            }
        }.collect { onTick(it) }
        onFinish()
    }

fun Int.launchCountdown(scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit): Job =
    countDownFlow(this, scope, onTick, onFinish)

/**
 * 以下为各页面使用的收集写法，都按 lifecycle 的规则处理结果与错误。
 */
fun <T> Flow<T>.collectIn(owner: BaseViewModel, success: T.() -> Unit): Job =
    collectOn(null, owner.viewModelScope, success, false, null, true, null, null)

fun <T> Flow<T>.collectFlow(owner: LifecycleOwner, onSuccess: (T) -> Unit): Job = lifecycle(owner, onSuccess)

fun <T> Flow<T>.collectRequest(owner: LifecycleOwner, success: T.() -> Unit): Job = lifecycle(owner, success)

fun <T> Flow<T>.launchCollect(owner: LifecycleOwner, success: (T) -> Unit): Job = lifecycle(owner, success)

fun <T> Flow<T>.collectAction(owner: LifecycleOwner, success: T.() -> Unit): Job = lifecycle(owner, success)

fun <T> Flow<T>.collectOn(owner: LifecycleOwner, success: T.() -> Unit): Job = lifecycle(owner, success)

/**
 * The (T) -> Unit callback is accepted where lifecycle expects T.() -> Unit, since Kotlin treats
 * the two function types as interchangeable.
 */
fun <T> Flow<T>.launchRequest(
    owner: LifecycleOwner,
    success: (T) -> Unit,
    onError: ((Throwable) -> Boolean)? = null,
    onFinish: (() -> Unit)? = null
): Job = lifecycle(owner, success, error = onError, complete = onFinish)

// failure 在出错时调用（error 未处理时）
fun <T> Flow<T>.collectResponse(
    owner: LifecycleOwner,
    success: T.() -> Unit,
    loading: Boolean? = null,
    showError: Boolean? = null,
    error: ((Throwable) -> Boolean)? = null,
    failure: (() -> Unit)? = null
): Job = lifecycle(owner, success, loading, showError, { t ->
    (error?.invoke(t) == true).also { handled -> if (!handled) failure?.invoke() }
})
