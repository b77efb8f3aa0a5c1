/*
 * Shows the stored user's nickname, name and invite code with a usage note, draws the user's
 * credential as a QR code, and saves the layout_code view as an image. The binding is inflated in
 * onCreateView and filled in onViewCreated. The save button calls saveCertificate directly on
 * Android Q and later, and otherwise only after the storage write permission is granted.
 */
package com.media.blued_app.dialog

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.drake.spannable.addSpan
import com.drake.spannable.span.ColorSpan
import com.king.zxing.util.CodeUtils
import com.media.blued_app.GlobalData
import com.media.blued_app.databinding.DialogCertificationLayoutBinding
import com.media.blued_app.ext.onSafeClick
import com.media.common.base.ext.saveBitmap
import com.media.common.base.util.ToastUtil
import app.media.client.res.main.R

class CertificateDialog : DialogFragment(R.layout.dialog_certification_layout) {

    private lateinit var binding: DialogCertificationLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the certificate theme; it runs in onCreate so that it is set before the dialog
        // is built.
        setStyle(STYLE_NORMAL, R.style.Dialog_Certificate)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCertificationLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Copies the fragment's isCancelable flag onto the dialog once it exists, so back press
        // and outside touch both follow that one flag.
        dialog?.setCancelable(isCancelable)
        dialog?.setCanceledOnTouchOutside(isCancelable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no stored user info, the fields keep their layout defaults and no QR code is drawn,
        // but the save button is still wired.
        GlobalData.getStoredUserInfo2()?.let {
            binding.nickName.text = it.nickName
            binding.name.text = it.userName
            binding.invite.text = it.inviteCode
            // The heading stays at default size, the instructions get 14dp, and the site URL gets
            // 14dp in translucent white, or is empty when system info or its URL is null.
            binding.txtUrl.text = "使用方法\n".addSpan(
                "请到设置—找回账号—账号凭证找回或者扫描凭证",
                listOf(AbsoluteSizeSpan(14, true))
            ).addSpan(
                GlobalData.getSystemInfo2()?.siteUrl ?: "",
                listOf(ColorSpan("#b2ffffff"), AbsoluteSizeSpan(14, true))
            )

            // The QR bitmap is only built when a credential exists, and its size is 300dp
            // converted to pixels.
            it.credential?.let { content ->
                val bitmap = CodeUtils.createQRCode(content, SizeUtils.dp2px(300f))
                val imgCode = view.findViewById<ImageView>(R.id.img_code)
                view.findViewById<TextView>(R.id.txt_url).apply {
                    imgCode.setImageBitmap(bitmap)
                }
            }
        }

        view.findViewById<View>(R.id.btn_save).onSafeClick {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveCertificate()
            } else {
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            saveCertificate()
                        }

                        override fun onDenied() {

                        }
                    }).request()
            }
        }
    }

    /**
     * Snapshots the laid-out layout_code view and saves it under a fixed file name; a null result
     * is reported as failure. The dialog closes after the toast either way.
     */
    private fun saveCertificate() {
        val saveBitmap =
            requireView().findViewById<View>(R.id.layout_code).drawToBitmap().saveBitmap(
                requireContext(), "Certificate.jpg"
            )
        if (saveBitmap == null) {
            ToastUtil.showError(R.string.save_fail)
        } else {
            ToastUtil.showSuccess(R.string.save_success)
        }
        dismissNow()
    }
}
