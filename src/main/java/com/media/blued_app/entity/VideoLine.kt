/*
 * Holds one video playback line as parsed by Gson from snake_case keys and made Parcelable for
 * passing between Android components; it derives a pay badge resource and the address to play.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import kotlinx.parcelize.Parcelize

// 视频线路实体
@Parcelize
class VideoLine(
    @SerializedName("id") val videoId: String?,
    @SerializedName("is_new") val isNew: Boolean,
    @SerializedName("is_selected") val isSelected: Boolean,
    @SerializedName("name") val name: String?,
    @SerializedName("pay_type") val payType: String?, // free/vip/money
    @SerializedName("money") val money: String?,
    @SerializedName("preview_m3u8_url") val previewM3u8Url: String?,
    @SerializedName("m3u8_url") val m3u8Url: String?,
    @SerializedName("max_preview_time") val maxPreviewTime: Int
) : Parcelable {

    /**
     * Only "vip" and "money" get a badge; null, "free" or any other value returns the transparent
     * color resource.
     */
    fun getPayIconRes(): Int {
        return when (payType) {
            "vip" -> R.drawable.icon_media_vip
            "money" -> R.drawable.icon_media_money
            else -> R.color.transparent
        }
    }

    val id: String? get() = videoId

    /**
     * Recomputed on each read from playUrl, so it is never null.
     */
    val url: String get() = playUrl

    // 优先使用完整地址，否则回退到预览地址
    val playUrl: String get() {
        return when {
            !m3u8Url.isNullOrEmpty() -> m3u8Url
            !previewM3u8Url.isNullOrEmpty() -> previewM3u8Url
            else -> ""
        }
    }
}
