package com.media.blued_app.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.entity.VideoLine

/**
 * 选集：列出全部线路，选中后回调
 */
class AnthologyFragment(
    private val lines: List<VideoLine>,
    private val onSelected: VideoLine.() -> Unit
) : DialogFragment(R.layout.dialog_anthology) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv).grid(4).setup {
            addType<VideoLine>(R.layout.item_anthology)
            onBind {
                findView<TextView>(R.id.tv).text = getModel<VideoLine>().name
            }
            R.id.root.onClick {
                dismiss()
                getModel<VideoLine>().onSelected()
            }
        }.models = lines
    }
}
