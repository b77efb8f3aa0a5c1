/*
 * Upgrade prompt fragment with a scrolling message and three buttons. forceUpdate decides whether
 * cancel or btnSave is shown. The cancel and confirm buttons run their callbacks and then remove
 * the dialog at once, while btnSave only opens a nested CertificateDialog and leaves this one
 * open.
 */
package com.media.blued_app.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.media.blued_app.databinding.DialogUpgradeBinding
import com.media.blued_app.ext.onClick
import com.media.blued_app.ext.showDialog
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class UpgradeDialog(
    private val message: String,
    private val forceUpdate: Boolean,
    private val cancel: () -> Unit,
    private val onConfirm: () -> Unit
) : DialogFragment(R.layout.dialog_upgrade) {

    private lateinit var binding: DialogUpgradeBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog_center)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is assigned here and read in onViewCreated, which runs after this, so the
        // lateinit field is set before use.
        binding = DialogUpgradeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // With back press and outside taps disabled, this code closes the dialog only from the
        // cancel and confirm handlers.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置消息内容
        binding.txtTips.movementMethod = ScrollingMovementMethod.getInstance()
        binding.txtTips.text = message
        
        // 强制更新时隐藏取消按钮、显示 btnSave；否则相反
        binding.btnCancel.isVisible = !forceUpdate
        binding.btnSave.isVisible = forceUpdate
        
        // 设置取消按钮点击事件
        binding.btnCancel.onClick {
            cancel()
            // The callback runs first; dismissNow then removes the fragment synchronously instead
            // of posting the transaction.
            dismissNow()
        }
        
        // btnSave 点击弹出证书弹窗
        binding.btnSave.onClick {
            val certDialog = CertificateDialog()
            // Using childFragmentManager nests the certificate dialog under this fragment, so it
            // is destroyed along with this one.
            certDialog.showDialog(childFragmentManager, "CertificateDialog")
        }

        binding.btn.onClick {
            onConfirm()
            dismissNow()
        }
    }
    
    
}
