package com.media.blued_app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.media.blued_app.R

/**
 * 通用提示弹窗：标题、内容、取消/确定；也用作图片广告弹窗（图片点击、关闭按钮）
 */
class BaseDialog(val extra: Any? = null) : DialogFragment(R.layout.dialog_base) {

    private var title: String? = null
    private var message: String? = null
    private var bold = false
    private var center = false
    private var image: String? = null
    private var negativeText: String? = null
    private var positiveText: String? = null
    private var onNegative: (() -> Unit)? = null
    private var onPositive: (() -> Unit)? = null
    private var onImageClick: ((Context) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    var onDismiss: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)?
        get() = onDismiss
        set(value) { onDismiss = value }
    var dismissListener: (() -> Unit)?
        get() = onDismiss
        set(value) { onDismiss = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_center)
    }

    fun setTitle(text: String?) {
        title = text
    }

    fun setMessage(text: String?, isEnableBold: Boolean = false, center: Boolean = false) {
        message = text
        bold = isEnableBold
        this.center = center
    }

    fun setContent(text: String?, isEnableBold: Boolean = false, center: Boolean = false) =
        setMessage(text, isEnableBold, center)

    fun setNegativeButton(text: String, action: (() -> Unit)?) {
        negativeText = text
        onNegative = action
    }

    fun setPositiveButton(text: String, action: (() -> Unit)?) {
        positiveText = text
        onPositive = action
    }

    // WelcomeActivity's form: one confirm button.
    fun singleButton() {
        negativeText = null
        onNegative = null
    }

    fun title(text: String?) = setTitle(text)

    fun content(text: String?) = setMessage(text)

    fun confirm(text: String, action: (() -> Unit)?) = setPositiveButton(text, action)

    // The ad form: an image that reacts to a tap, and a close button.
    fun setImageOnClick(url: String?, onClick: (Context) -> Unit) {
        image = url
        onImageClick = onClick
    }

    fun setImage(url: String?) {
        image = url
    }

    fun setOnClose(action: () -> Unit) {
        onClose = action
    }

    // An ad pop-up closes only through its close button, so its close callback always runs.
    fun prepare() {
        isCancelable = false
    }

    // Shows the dialog's window again once it is attached; before that showDialog shows it.
    fun show() {
        dialog?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txtTitle).apply {
            text = title
            isVisible = !title.isNullOrEmpty()
        }
        view.findViewById<TextView>(R.id.txtContent).apply {
            text = message
            isVisible = !message.isNullOrEmpty()
            if (bold) setTypeface(typeface, Typeface.BOLD)
            gravity = if (center) Gravity.CENTER else Gravity.START
        }
        view.findViewById<ImageView>(R.id.img_ad).apply {
            isVisible = !image.isNullOrEmpty()
            if (!image.isNullOrEmpty()) Glide.with(this).load(image).into(this)
            setOnClickListener { onImageClick?.invoke(it.context) }
        }
        view.findViewById<View>(R.id.img_close).apply {
            isVisible = onClose != null
            setOnClickListener { dismiss() }
        }
        button(view.findViewById(R.id.btnCancel), negativeText, onNegative)
        button(view.findViewById(R.id.btnConfirm), positiveText, onPositive)
    }

    private fun button(view: TextView, text: String?, action: (() -> Unit)?) {
        view.isVisible = text != null
        view.text = text
        view.setOnClickListener {
            action?.invoke()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
        onDismiss?.invoke()
    }
}
