package com.media.blued_app.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.media.blued_app.R
import com.media.blued_app.ext.onClick
import com.media.common.base.util.ToastUtil

/**
 * 分享口令：展示口令，点击复制到剪贴板
 */
class ShareKlDialog() : DialogFragment(R.layout.dialog_share_kl) {

    // The code goes in the arguments, so the dialog that Android re-creates keeps it.
    constructor(code: String?) : this() {
        arguments = bundleOf("code" to code)
    }

    private val code: String? get() = requireArguments().getString("code")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_code).text = code
        view.findViewById<View>(R.id.btn_copy).onClick {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("kouling", code.orEmpty()))
            ToastUtil.show("复制成功")
            dismiss()
        }
    }
}
