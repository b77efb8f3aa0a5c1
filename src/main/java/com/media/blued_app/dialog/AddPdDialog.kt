package com.media.blued_app.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.media3.datasource.cache.b_2
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.ext.lifecycle
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.map
import kotlin.reflect.KTypeProjection

/**
 * 加入片单：列出我的片单，点击把视频加入该片单
 */
class AddPdDialog() : DialogFragment(R.layout.dialog_add_pd) {

    // The video id goes in the arguments, so the dialog that Android re-creates keeps it.
    constructor(vid: String) : this() {
        arguments = bundleOf("vid" to vid)
    }

    private val vid: String get() = requireArguments().getString("vid").orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        rv.linear().setup {
            addType<MediaPdItem>(R.layout.item_speed_tv)
            onBind {
                findView<TextView>(R.id.tv).text = getModel<MediaPdItem>().title
            }
            R.id.tv.onClick {
                RequestRepository.request(
                    "movieList/addMovie",
                    hashMapOf<String, Any>("id" to getModel<MediaPdItem>().id, "movie_id" to vid)
                ).lifecycle(this@AddPdDialog) {
                    ToastUtil.show("已加入片单")
                    dismiss()
                }
            }
        }
        RequestRepository.request("movieList/mine", hashMapOf<String, Any>("page" to 1))
            .map { body ->
                @Suppress("UNCHECKED_CAST")
                AesResponseBodyConverter(
                    b_2.i(MediaPdItem::class.java, KTypeProjection.Companion, Configs.gson),
                    b_2.r(MediaPdItem::class.java)
                ).convert(body) as List<MediaPdItem>
            }
            .lifecycle(this) {
                rv.models = this
                view.findViewById<View>(R.id.tv_empty).visibility = if (isEmpty()) View.VISIBLE else View.GONE
            }
    }
}
