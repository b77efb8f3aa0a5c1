/*
 * Shows a full-screen, transparent sign-in reminder that either sends the user to
 * SignCenterActivity or just closes. onCreate sets the no-title style, onCreateView inflates the
 * binding that onViewCreated then wires up, and onStart sizes and clears the window once the
 * dialog exists. The close icon and both go buttons end in dismissAllowingStateLoss, so onDismiss
 * runs the optional callback for those exits as well as for back presses and outside taps.
 */
package com.media.blued_app.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.media.blued_app.databinding.DialogSignRemindBinding
import com.media.blued_app.ext.onClick
import com.media.blued_app.ui.mine.sign.SignCenterActivity
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

/**
 * 签到提醒弹窗
 *
 * @property onDismissCallback 弹窗关闭时回调
 */
class SignRemindDialog(
    private val onDismissCallback: (() -> Unit)? = null,
) : DialogFragment(R.layout.dialog_sign_remind) {

    private lateinit var binding: DialogSignRemindBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog itself is created, or it has no effect on
        // it.
        setStyle(STYLE_NO_TITLE, R.style.dialog_sign_remind)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogSignRemindBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.apply {
            // -1 is MATCH_PARENT for width and height, and with the dim at zero and a transparent
            // background the layout's own views draw the whole backdrop.
            setLayout(-1, -1)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The work is posted because measuredHeight is still 0 before the first layout pass, which
        // would give a zero-height gradient; the shader runs top to bottom from pink to dark navy
        // over the text.
        binding.tvGoEn.post {
            binding.tvGoEn.paint.shader = LinearGradient(
                0f,
                0f,
                0f,
                binding.tvGoEn.measuredHeight.toFloat(),
                Color.parseColor("#FE046A"),
                Color.parseColor("#0E0A34"),
                Shader.TileMode.CLAMP
            )
            binding.tvGoEn.paint.isAntiAlias = true
            binding.tvGoEn.invalidate()
        }
        binding.ivClose.onClick {
            dismissAllowingStateLoss()
        }
        // Opens the sign center before dismissing, because requireContext throws once the fragment
        // has been detached.
        fun goSign() {
            SignCenterActivity.start(requireContext())
            dismissAllowingStateLoss()
        }
        binding.btnGo.onClick { goSign() }
        binding.btnGoText.onClick { goSign() }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
