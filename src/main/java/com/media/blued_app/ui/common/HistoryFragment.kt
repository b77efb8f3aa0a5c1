/*
 * Reads both settings back from the arguments each time. The url replaces the request path, and
 * the SearchType sets the category; CommonListFragment's defaults apply when either is missing.
 * Only the Video type keeps the parent's cell layout, and any other type uses item_comics_short.
 */
package com.media.blued_app.ui.common

import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType

/**
 * 观看记录、收藏、已购等列表：接口地址与类别由参数给出。
 */
class HistoryFragment : CommonListFragment() {
    companion object {
        fun newInstance(url: String, type: SearchType): HistoryFragment = HistoryFragment().apply {
            arguments = bundleOf("url" to url, "type" to type)
        }
    }

    override fun getRequestPath(): String = arguments?.getString("url") ?: super.getRequestPath()

    override fun getSearchType(): SearchType {
        val args = arguments
        // API 33 added a typed getParcelable; older devices use the untyped call followed by a
        // safe cast.
        val type = if (Build.VERSION.SDK_INT >= 33) args?.getParcelable("type", SearchType::class.java)
        else args?.getParcelable<Parcelable>("type") as? SearchType
        return type ?: super.getSearchType()
    }

    override fun getDefaultLayoutRes(): Int =
        if (getSearchType() == SearchType.Video) super.getDefaultLayoutRes() else R.layout.item_comics_short
}
