package com.media.blued_app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ClipboardUtils
import com.media.blued_app.R
import com.media.blued_app.entity.KouLing
import com.media.common.base.util.ToastUtil

/**
 * 口令弹窗：展示口令内容，复制口令（口令与链接）后关闭；关闭时回调 onDismiss
 */
class FormShareKlDialog(
    private val kouling: KouLing,
    private val onDismiss: () -> Unit
) : DialogFragment(R.layout.dialog_base) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_center)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txtTitle).text = kouling.code
        view.findViewById<View>(R.id.img_ad).isVisible = false
        view.findViewById<View>(R.id.btnCancel).isVisible = false
        view.findViewById<View>(R.id.img_close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.txtContent).text = kouling.content
        view.findViewById<TextView>(R.id.btnConfirm).apply {
            setText(R.string.shell_copy_kouling)
            setOnClickListener {
                ClipboardUtils.copyText(listOfNotNull(kouling.code, kouling.link).joinToString(" "))
                ToastUtil.show(R.string.shell_copied)
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss()
    }
}
