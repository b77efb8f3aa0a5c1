/*
 * Modal card that shows a user's avatar, nickname, monthly price and list of benefits, and asks
 * the viewer to subscribe. The UserInfo passed in fills the views in onViewCreated. Only the
 * subscribe button and the dismiss icon close it, and only the button calls onSubscribe, after it
 * has requested dismissal.
 */
package com.media.blued_app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.blued_app.databinding.DialogSubscribeBinding
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class SubScribeDialog(
    private val user: UserInfo,
    private val onSubscribe: () -> Unit,
) : DialogFragment(R.layout.dialog_subscribe) {

    private lateinit var binding: DialogSubscribeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog_center)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSubscribeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps are ignored, so the two buttons are the only ways out.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivAvatar.loadImage(user.avatar)
        binding.tvName.text = user.nickname
        // A subscribePrice of 30 gives the label 订阅30金币/月.
        binding.btn.text = "订阅${user.subscribePrice}金币/月"
        binding.btn.onClick {
            dismiss()
            onSubscribe()
        }
        binding.ivDismiss.onClick {
            dismiss()
        }
        binding.rv.linear().setup {
            // Each benefit string becomes one item_subscribe row, so the models must be strings to
            // match this single registered type.
            addType<String>(R.layout.item_subscribe)
        }.models = user.subscribeBenefits
    }

}
