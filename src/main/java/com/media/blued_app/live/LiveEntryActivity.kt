/*
 * Decides whether the user may enter the live screen. onCreate first checks that app startup has
 * finished, that live is configured and that the process is 64-bit arm64. requestIdentityRefresh
 * then reloads the signed-in user from the server and hands readyListener to fetchConfig.
 * openLiveIfReady runs only once both pendingCheck and resumed are set, so the availability result
 * may arrive before or after onResume. A guest or a missing token leads once through
 * SignInActivity, after which LoginResultCallback reruns the refresh. The companion's
 * launchInProgress flag blocks duplicate starts until the activity is destroyed for good.
 */
package com.media.blued_app.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.media.blued.client.resources.R
import com.google.gson.TypeAdapter
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.WelcomeActivity
import com.media.blued_app.ui.mine.SignInActivity
import com.media.common.base.Configs
import java.util.concurrent.CancellationException
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LiveEntryActivity : AppCompatActivity() {
    /**
     * Both login flags are kept across recreation by onSaveInstanceState, so a recreated activity
     * does not start a second refresh while sign-in is open, and does not open sign-in a second
     * time.
     */
    var waitingLogin = false
    var loginAttempted = false
    /**
     * resumed and pendingCheck must both be true before openLiveIfReady proceeds, because either
     * the ready result or onResume can come last.
     */
    var resumed = false
    var pendingCheck = false
    /**
     * Stays null until the identity refresh passes; a later mismatch with
     * XingliuLive.currentUserId() ends the entry instead of opening live.
     */
    var liveUserId: String? = null
    /**
     * Receives the Boolean availability result of fetchConfig for this activity.
     */
    val readyListener = Consumer<Boolean> { available ->
        if (isFinishing || isDestroyed) return@Consumer
        if (!available) {
            showErrorAndFinish(R.string.live_unavailable)
        } else {
            // pendingCheck is set before the call, so if the activity is paused now, the next
            // onResume performs the open.
            pendingCheck = true
            openLiveIfReady()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also set here for starts that bypass start(); only a non-configuration onDestroy clears
        // it.
        launchInProgress = true
        waitingLogin = savedInstanceState?.getBoolean(STATE_WAITING_LOGIN) ?: false
        loginAttempted = savedInstanceState?.getBoolean(STATE_LOGIN_ATTEMPTED) ?: false
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundResource(R.color.windowBackground)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setText(R.string.live_loading)
                setTextColor(getColor(R.color.sub_text_color))
                gravity = Gravity.CENTER
                // Converts 12dp to pixels, for example density 3.0 gives 36px of top padding under
                // the spinner.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(0, padding, 0, 0)
            })
        })
        if (redirectToWelcome()) {
            return
        }
        if (!XingliuLive.isConfigured()) {
            showErrorAndFinish(R.string.live_unavailable)
            return
        }
        // A 32-bit process on an arm64 device still fails this check, because both conditions must
        // hold.
        val runtimeSupported =
            Process.is64Bit() &&
                Build.SUPPORTED_ABIS.contains("arm64-v8a")
        if (!runtimeSupported) {
            showErrorAndFinish(R.string.live_device_unsupported)
            return
        }
        // After recreation while sign-in is open, the refresh waits for LoginResultCallback rather
        // than running twice.
        if (!waitingLogin) {
            requestIdentityRefresh()
        }
    }

    override fun onDestroy() {
        // A rotation keeps launchInProgress set, so start() keeps ignoring repeat calls; only a
        // real destroy clears it.
        if (!isChangingConfigurations) {
            launchInProgress = false
        }
        // Drops this activity's listener from XingliuLive's pending callbacks, so the shared
        // instance no longer holds it.
        XingliuLive.instance.pendingCallbacks.remove(readyListener)
        super.onDestroy()
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // A ready result that arrived while paused is acted on here.
        openLiveIfReady()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_WAITING_LOGIN, waitingLogin)
        outState.putBoolean(STATE_LOGIN_ATTEMPTED, loginAttempted)
        super.onSaveInstanceState(outState)
    }

    fun requestIdentityRefresh() {
        // redirectToWelcome is part of the guard because it may navigate away and finish.
        if (isFinishing || isDestroyed || redirectToWelcome()) return
        val token = GlobalData.storedToken2
        val expectedAccessToken = token?.accessToken
        val expectedUid = token?.userId
        // A missing or blank token or user id means nobody is signed in, so the request is never
        // sent.
        if (expectedAccessToken.isNullOrBlank() || expectedUid.isNullOrBlank()) {
            showLoginScreen()
            return
        }
        lifecycleScope.launch {
            try {
                // The empty parameter map is sent to user/info; the body is AES-decoded into
                // UserInfo on IO, and first() takes the first emission.
                val info = RequestRepository.request("user/info", HashMap<String, Any>())
                    .map { body ->
                        val adapter: TypeAdapter<UserInfo> =
                            Configs.gson().getAdapter(UserInfo::class.java)
                        AesResponseBodyConverter(adapter, UserInfo::class.java)
                            .convert(body) as UserInfo
                    }
                    .flowOn(Dispatchers.IO)
                    .first()
                // The activity may have finished during the suspension, so nothing is shown in
                // that case.
                if (isFinishing || isDestroyed) return@launch
                // The token is read again: if the stored user id changed, or either access token
                // went blank while the request ran, the reply belongs to a stale session.
                val current = GlobalData.storedToken2
                if (
                    !LiveSession.isNotBlank(expectedUid) ||
                    expectedUid != current?.userId ||
                    !LiveSession.isNotBlank(expectedAccessToken) ||
                    !LiveSession.isNotBlank(current?.accessToken)
                ) {
                    showErrorAndFinish(R.string.live_account_changed)
                    return@launch
                }
                // A non-blank uid wins; otherwise userId is used, so uid "" with userId "42"
                // yields "42".
                val freshUid = info.uid?.takeIf(String::isNotBlank) ?: info.userId
                if (freshUid != expectedUid) {
                    showErrorAndFinish(R.string.live_identity_unavailable)
                    return@launch
                }
                // Info is stored only after it is confirmed to belong to the expected user.
                GlobalData.userInfo = info
                XingliuLive.syncSessionOnMain()
                if (info.role == "guest") {
                    showLoginScreen()
                    return@launch
                }
                // 缓存 uid，进入直播页前再次校验
                liveUserId = XingliuLive.currentUserId()
                if (liveUserId == null) {
                    showErrorAndFinish(R.string.live_identity_unavailable)
                    return@launch
                }
                // Identity is settled; the availability result arrives at readyListener.
                XingliuLive.instance.fetchConfig(readyListener)
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is a subclass of CancellationException, so it must
                // be caught first; ensureActive rethrows if the coroutine itself was cancelled,
                // otherwise the timeout counts as an identity failure.
                ensureActive()
                if (!isFinishing && !isDestroyed) {
                    showErrorAndFinish(R.string.live_identity_unavailable)
                }
            } catch (e: CancellationException) {
                // Real cancellation, such as the lifecycle scope ending, propagates without an
                // error toast.
                throw e
            } catch (e: Exception) {
                if (!isFinishing && !isDestroyed) {
                    showErrorAndFinish(R.string.live_identity_unavailable)
                }
            }
        }
    }

    fun showLoginScreen() {
        // A second need to sign in during the same entry finishes quietly instead of looping back
        // to sign-in.
        if (loginAttempted) {
            finish()
            return
        }
        loginAttempted = true
        waitingLogin = true
        Toast.makeText(this, R.string.live_login_required, Toast.LENGTH_SHORT).show()
        val intent = Intent(this, SignInActivity::class.java).putExtra("isSign", true)
        loginLauncher.launch(intent)
    }

    /**
     * Registered in a property initializer, during construction, before the activity is started,
     * which the Activity Result API requires.
     */
    val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LoginResultCallback(this))

    fun openLiveIfReady() {
        // pendingCheck is consumed once, so later onResume calls do not retry the open.
        if (!resumed || !pendingCheck || isFinishing) return
        pendingCheck = false
        // 仅当当前登录用户和请求建立时一致才允许进入直播页
        val uid = liveUserId
        if (uid == null || uid != XingliuLive.currentUserId()) {
            showErrorAndFinish(R.string.live_account_changed)
            return
        }
        var opened = false
        if (XingliuLive.instance.enabled) {
            try {
                val session = XingliuLive.instance.session
                val ownerUid = XingliuLive.currentUserId()
                val activeUid = session.ownerUid
                // 会话属于其他用户时先停止
                if (activeUid != null && activeUid != ownerUid) {
                    session.ownerUid = null
                    session.runtime.closeSdk()
                }
                // No current user gives false; a session already owned gives true; leftover
                // runtime activities give false; otherwise the SDK is initialised for this user,
                // who then owns the session.
                val started = if (ownerUid == null) {
                    false
                } else if (session.ownerUid != null) {
                    true
                } else if (session.runtime.hasActivities()) {
                    false
                } else {
                    session.runtime.initializeSdk(ownerUid)
                    session.ownerUid = ownerUid
                    true
                }
                // If a live activity is already tracked, opened stays false.
                if (started && !XingliuLive.instance.activityTracker.hasLiveActivity()) {
                    startActivity(
                        Intent(this, LiveHostActivity::class.java)
                            .putExtra("com.media.blued_app.live.OWNER_UID", XingliuLive.currentUserId())
                    )
                    opened = true
                }
            } catch (e: RuntimeException) {
                // 启动失败时按打开失败处理
            } catch (e: LinkageError) {
                // 启动失败时按打开失败处理
            }
        }
        // Any path that leaves opened false, including the caught errors, shows the open-failed
        // message.
        if (opened) finish()
        else showErrorAndFinish(R.string.live_open_failed)
    }

    fun redirectToWelcome(): Boolean {
        // Returns false when startup is complete. Otherwise it restarts at WelcomeActivity in a
        // cleared task with a request to reopen live afterwards.
        if (RequestRepository.isInitialized()) return false
        startActivity(
            Intent(this, WelcomeActivity::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                .putExtra("com.media.blued_app.OPEN_LIVE_AFTER_STARTUP", true)
        )
        finish()
        return true
    }

    fun showErrorAndFinish(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    companion object {
        private const val STATE_WAITING_LOGIN = "waiting_login"
        private const val STATE_LOGIN_ATTEMPTED = "login_attempted"
        var launchInProgress = false

        fun start(context: Context) {
            // Ignores repeat calls such as double taps until onDestroy clears the flag or
            // startActivity throws.
            if (launchInProgress) return
            launchInProgress = true
            try {
                context.startActivity(
                    Intent(context, LiveEntryActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .also {
                            // A non-activity context needs NEW_TASK to start an activity.
                            if (context !is Activity) {
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        }
                )
            } catch (throwable: RuntimeException) {
                // Reset before rethrowing, so a failed start does not block every later start.
                launchInProgress = false
                throw throwable
            }
        }
    }
}
