/*
 * Shows a captcha dialog and sends the typed answer to one of two server checks. requestCaptcha
 * stores a fresh random key and loads the image for it, and submit sends that key with the answer.
 * In clipboard mode the answer goes with the clipboard text to system/info, and success passes a
 * SystemInfo to callBack. Otherwise it goes to system/unlock, and success calls callBack(null).
 * Either success closes the dialog; failures only show a toast.
 */
package com.media.blued_app.dialog

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.media.blued.app.resources.R
import com.media.blued_app.bean.Captcha
import com.media.blued_app.databinding.DialogVerifyBinding
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.ext.loadBytes
import com.media.blued_app.ext.setOnClick
import com.media.blued_app.net.RequestRepository
import com.media.common.base.util.ToastUtil
import java.util.UUID
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * clipboardText is sent as clipboard_text, or as an empty string when null. callBack gets a
 * SystemInfo in clipboard mode and null after an unlock.
 */
class VerifyDialog(
    private val clipboardMode: Boolean,
    private val clipboardText: String?,
    val callBack: (SystemInfo?) -> Unit,
): DialogFragment(R.layout.dialog_verify) {
    private lateinit var binding: DialogVerifyBinding

    /**
     * Key of the latest captcha request; every requestCaptcha replaces it before the image
     * arrives.
     */
    private var requestKey: String?= null
    /**
     * Last captcha loaded; submit does nothing while this is null.
     */
    private var captcha: Captcha?= null

    constructor(callBack: (SystemInfo?) -> Unit) : this(false, null, callBack)

    /**
     * Request or decoding errors end in a toast, while a decoded SystemInfo closes the dialog
     * through SystemInfoCollector.
     */
    private suspend fun verifyClipboard(data: HashMap<String, Any>) {
        SystemInfoRequest(data).invoke(captcha?.key ?: requestKey ?: "")
            .catch { error -> onClipboardError(error) }
            .collect(SystemInfoCollector(this))
    }

    private fun onClipboardError(error: Throwable) {
        ToastUtil.show(error.message ?: "系统粘贴板内容验证失败")
    }

    private fun onUnlockError(error: Throwable) {
        ToastUtil.show(error.message ?: "解锁视频验证失败")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Certificate)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogVerifyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps cannot close the dialog, so ivDismiss is the only way out
        // without a result, and it never calls callBack.
        dialog?.setCancelable(false);
        dialog?.setCanceledOnTouchOutside(false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 执行请求
        requestCaptcha();

        with(binding) {
            ivDismiss.setOnClick { dismiss() }
            // Each tap issues a new key at once, but the old image stays until the new one loads.
            btnChange.setOnClick { requestCaptcha() }
            sumbit.setOnClick {
                if (clipboardMode) {
                    val currentRequestKey = requestKey
                    if (currentRequestKey.isNullOrBlank()) {
                        ToastUtil.show("验证码已失效，请换一张")
                        requestCaptcha()
                        return@setOnClick
                    }
                    val currentCaptcha = captcha ?: return@setOnClick
                    // The answer is trimmed and upper-cased, so " ab3d " becomes "AB3D".
                    val value = ed.text.toString().trim().uppercase()
                    val data = hashMapOf<String, Any>("clipboard_text" to (clipboardText ?: ""))
                    data["captcha_key"] = currentRequestKey
                    // A blank answer leaves out captcha_value rather than sending an empty one.
                    if (value.isNotBlank()) data["captcha_value"] = value
                    lifecycleScope.launch { verifyClipboard(data) }
                } else {
                    val currentRequestKey = requestKey
                    val currentCaptcha = captcha ?: return@setOnClick
                    lifecycleScope.launch {
                        flow {
                            val body = HashMap<String, Any>()
                            // Uses the locally generated key and falls back to the captcha's own
                            // key only when none is stored.
                            body["key"] = currentRequestKey ?: currentCaptcha.key
                            body["value"] = ed.text.toString().trim().uppercase()
                            val upstream = RequestRepository.request("system/unlock", body)
                            // waits for the unlock response, then signals completion
                            val r = flow<Any> { upstream.collect(AnyResponseCollector(this)) }.collect()
                            // The inner collect returns Unit, so this emits once the unlock
                            // response is decoded; any failure above skips it and reaches catch.
                            emit(r)
                        }.catch { onUnlockError(it) }
                            .collect {
                                dismiss()
                                callBack.invoke(null)
                                ToastUtil.showSuccess("解锁成功")
                            }
                    }
                }
            }
        }
    }

    private fun requestCaptcha() {
        // The key is stored before the launch, so a submit made while the image is still loading
        // already uses the newest key.
        val key = UUID.randomUUID().toString()
        requestKey = key
        lifecycleScope.launch {
            val request = HashMap<String, Any>()
            request["key"] = key
            val upstream = RequestRepository.request("system/captcha", request)
            flow<Captcha> {
                upstream.collect(CaptchaResponseCollector(this))
            }.catch {
                ToastUtil.show(it.message ?: "验证码加载失败")
            }.collect {
                captcha = it
                // Strips the PNG data-URI prefix from the server string before Base64-decoding it
                // into the bytes shown in iv.
                binding.iv.loadBytes(
                    Base64.decode(
                        it.image.replace("data:image/png;base64,", ""),
                        Base64.DEFAULT
                    )
                )
            }
        }
    }

}
