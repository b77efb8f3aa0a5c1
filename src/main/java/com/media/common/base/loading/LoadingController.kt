/*
 * Shows a loading indicator in one of two ways: a non-cancelable dialog built from the loading
 * layout, or a full-screen frame that is inflated once from the root binding's view stub and then
 * reused. dismiss hides whichever one is active.
 */
package com.media.common.base.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.media.common.base.databinding.ViewRootBinding

import com.media.app.main.res.R

class LoadingController(val context: Context, val rootBinding: ViewRootBinding) {

    /**
     * Becomes true only inside the inflate listener, just before loadingFrame is assigned, so
     * loadingFrame is read only when this flag is set.
     */
    var useLoadingFrame = false
    var currentDialog: Dialog? = null
    lateinit var loadingFrame: ViewGroup

    fun dismiss() {
        currentDialog?.let {
            it.dismiss()
            currentDialog = null
        }

        if (useLoadingFrame) {
            loadingFrame.visibility = View.GONE
        }
    }

    fun show(message: String?) {
        // A dialog that is already showing is kept, so a second call neither stacks dialogs nor
        // updates the message.
        if (currentDialog?.isShowing == true) {
            return
        }

        val dialog = Dialog(context, R.style.Request_Loading).apply {
            currentDialog = this
            setCancelable(false)
            setContentView(R.layout.layout_loading)

            findViewById<ViewGroup>(R.id.loading_frame).visibility = View.VISIBLE

            // 使用当前上下文解析attr属性
            val typedArray = context.theme.obtainStyledAttributes(
                intArrayOf(R.attr.loading_indicator)
            )
            findViewById<TextView>(R.id.txt_message).apply {
                text = message
            }
            typedArray.recycle()
        }

        dialog.show()
    }

    fun showLoadingFrame(message: String?) {
        val typedArray = rootBinding.layoutBody.context.theme.obtainStyledAttributes(
            intArrayOf(
                android.R.attr.windowBackground,
                R.attr.loading_indicator
            )
        )
        if (useLoadingFrame) {
            loadingFrame.visibility = View.VISIBLE
            // Index 0 is windowBackground, so the frame takes the theme's background color and
            // falls back to white.
            loadingFrame.setBackgroundColor(typedArray.getColor(0, Color.WHITE))
            loadingFrame.findViewById<TextView>(R.id.txt_message).apply {
                text = message
            }
        } else {
            // 首次显示时加载布局，之后复用该布局
            rootBinding.loadingViewStub.setOnInflateListener { _, inflated ->
                useLoadingFrame = true
                loadingFrame = inflated as ViewGroup
                loadingFrame.setBackgroundColor(typedArray.getColor(0, Color.WHITE))
                loadingFrame.findViewById<TextView>(R.id.txt_message).text = message
            }
            rootBinding.loadingViewStub.inflate()
        }
        typedArray.recycle()
    }
}
