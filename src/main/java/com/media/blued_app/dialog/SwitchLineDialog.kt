/*
 * Bottom sheet that lists video lines in a RecyclerView and reports the tapped line through a
 * callback. onCreate builds the list and two close targets, the dialog's own onClick closes it,
 * and onStart stretches the sheet to screen height each time it starts. The sheet closes before
 * the callback runs, so the callback sees a dismissed dialog.
 */
package com.media.blued_app.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.media.blued_app.entity.VideoLine
import com.media.blued_app.ui.play.VideoDetailActivity
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

/**
 * Bottom sheet listing video lines. Tapping a line closes the sheet and runs onLineSelected on
 * that line; if the callback is null, the tap only closes the sheet.
 */
class SwitchLineDialog(
    activity: VideoDetailActivity,
    private val videoLines: List<VideoLine>,
    private val onLineSelected: (VideoLine.() -> Unit)?
) : BottomSheetDialog(activity, R.style.BottomSheetDialog), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_switch_line)

        // The outside view and the cancel text both route to this dialog's onClick, which only
        // dismisses.
        findViewById<View>(R.id.outside_view)?.setOnClickListener(this)

        findViewById<RecyclerView>(R.id.rv)?.let { rv ->
            rv.linear()
            rv.divider {
                setDivider(R.drawable.shape_post_divider, true)
            }
            // BRV adapter setup: each VideoLine row uses item_switch_line, and the click handler
            // is tied to the row's tv view, not the whole row.
            rv.setup {
                addType<VideoLine>(R.layout.item_switch_line)
                onClick(R.id.tv) {
                    dismiss()
                    // getModel returns the VideoLine bound to the tapped row, and it becomes the
                    // receiver of the callback.
                    onLineSelected?.invoke(getModel())
                }
            }.models = videoLines
        }

        findViewById<TextView>(R.id.txt_cancel)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    /** 让 BottomSheet 占满屏幕高度并直接展开 */
    override fun onStart() {
        super.onStart()
        val bottomSheet = window?.findViewById<View>(
            R.id.design_bottom_sheet
        ) ?: return
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // With peek height equal to the display height, even the collapsed state shows the sheet
        // at full height.
        val peekHeight = bottomSheet.context.resources.displayMetrics.heightPixels
        behavior.setPeekHeight(peekHeight)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
