package com.media.blued_app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.media.blued_app.R

/**
 * 公告弹窗：点击内容为 onClick，关闭（任何方式）为 onClose
 */
class NoticeDialog(
    private val content: String,
    private val onClick: () -> Unit,
    private val onClose: () -> Unit
) : DialogFragment(R.layout.dialog_base) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_center)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txtTitle).setText(R.string.shell_notice)
        view.findViewById<View>(R.id.img_ad).isVisible = false
        view.findViewById<View>(R.id.btnCancel).isVisible = false
        view.findViewById<View>(R.id.img_close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.txtContent).apply {
            text = content
            setOnClickListener { onClick() }
        }
        view.findViewById<TextView>(R.id.btnConfirm).apply {
            setText(R.string.shell_got_it)
            setOnClickListener { dismiss() }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose()
    }
}
