/*
 * Bottom sheet that lists speed labels and passes the chosen speed to onSpeedSelected when the
 * confirm button is pressed. datas supplies the row labels, and the code reads speeds at the index
 * of the checked row. selectedIndex links the two and is updated by the list's check events.
 * onStart stretches the sheet to full height and expands it.
 */
package com.media.blued_app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.media.blued_app.databinding.DialogReadAlarmBinding
import com.media.blued_app.ext.onClick
import com.media.blued_app.ui.mh.novel.NovelPlayActivity
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class SpeedDialog(
    context: NovelPlayActivity,
    private val initialSpeed: Float,
    val onSpeedSelected: (Float) -> Unit,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    private lateinit var binding: DialogReadAlarmBinding
    private val datas by lazy { createDatas() }
    private val speeds by lazy { createSpeeds() }
    private var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogReadAlarmBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // indexOf returns -1 when initialSpeed is not among speeds; the confirm guard below then
        // rejects it.
        selectedIndex = speeds.indexOf(initialSpeed)
        binding.title.text = "选择语速"
        binding.outsideView.onClick { dismiss() }
        binding.ivDismiss.onClick { dismiss() }
        binding.btn.onClick {
            // Confirming with nothing selected, for example while selectedIndex is -1, does
            // nothing and keeps the sheet open.
            if (selectedIndex !in datas.indices) return@onClick
            onSpeedSelected(speeds[selectedIndex])
            dismiss()
        }
        binding.rv.linear().setup {
            addType<String>(R.layout.item_alarm)
            // Only a row becoming checked updates selectedIndex; unchecking the old row leaves it
            // alone.
            onChecked { position, checked, _ ->
                if (checked) {
                    selectedIndex = position
                }
            }
            onClick(R.id.tv) {
                // Tapping the row that is already selected does nothing. Otherwise the old row is
                // cleared before the new one is checked, so one row stays checked, and the new
                // check reaches onChecked above.
                if (modelPosition == selectedIndex) return@onClick
                setChecked(selectedIndex, false)
                setChecked(modelPosition, true)
            }
        }.models = datas
    }

    override fun onStart() {
        super.onStart()
        // 获取对话框的窗口对象
        val window = window ?: return
        // 找到 BottomSheetDialog 的根容器
        val bottomSheetContainer =
            window.findViewById<View>(R.id.design_bottom_sheet)
                ?: return

        // 高度设为 matchParent
        bottomSheetContainer.layoutParams.height = -1
        // 获取 BottomSheetBehavior 实例
        val behavior = BottomSheetBehavior.from(bottomSheetContainer)
        // With a peek height equal to the screen height, the sheet opens fully instead of stopping
        // at a partial height.
        behavior.peekHeight = bottomSheetContainer.context.resources.displayMetrics.heightPixels
        // 直接展开
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
