/*
 * Bottom sheet that lists AI chat models, lets the user mark one, and passes it to onModelSelected
 * only when btn is pressed. selectedModel starts as initialModel, changes when a row is tapped,
 * and sets each row's selected icon when the row is bound. onStart stretches the sheet to full
 * height and opens it expanded.
 */
package com.media.blued_app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.media.blued_app.databinding.DialogChooseAiBinding
import com.media.blued_app.entity.AIChatModel
import com.media.blued_app.ext.loadImage
import app.media.client.res.main.R

class ChooseAIDialog(
    context: Context,
    private val initialModel: AIChatModel,
    private val datas: List<AIChatModel>,
    private val onModelSelected: (AIChatModel.() -> Unit)?,
) : BottomSheetDialog(context, R.style.BottomSheetDialog), View.OnClickListener {

    private lateinit var binding: DialogChooseAiBinding
    private var selectedModel: AIChatModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogChooseAiBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // This is set before the list is bound, so the non-null assertion in onBind holds.
        selectedModel = initialModel
        binding.ivDismiss.setOnClickListener(this)
        binding.rv.linear()
            .setup {
                addType<AIChatModel>(R.layout.item_ai_model)
                onBind {
                    val data = getModel<AIChatModel>()
                    val iv = findView<ImageView>(R.id.iv_icon)
                    val ivSelect = findView<ImageView>(R.id.iv_select)
                    iv.loadImage(data.icon)
                    findView<TextView>(R.id.tv_name).text = data.name
                    // A row is marked by matching id, so any model with the chosen id shows as
                    // selected.
                    ivSelect.isSelected = (data.id == selectedModel!!.id)
                }

                R.id.ll_group.onClick {
                    selectedModel = getModel<AIChatModel>()
                    // Rebinds all rows so the old mark clears and the new one shows.
                    notifyDataSetChanged()
                }
            }.models = datas

        setOnDismissListener { binding.rv.adapter = null }
        binding.btn.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = window?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        // Full height together with a whole-screen peek height means the sheet opens with no
        // half-collapsed step.
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        BottomSheetBehavior.from(bottomSheet).apply {
            this.peekHeight = bottomSheet.context.resources.displayMetrics.heightPixels
            this.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onClick(v: View?) {
        // Only btn reports the selection; ivDismiss just closes the sheet.
        if (v?.id == R.id.btn) {
            selectedModel?.let { onModelSelected?.invoke(it) }
        }
        dismiss()
    }
}
