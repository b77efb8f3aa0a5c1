/*
 * Gathers a face-swap request for one template video, which arrives as a Parcelable extra under
 * "bean", and posts it to "ai/doFaceVideo". The template supplies the price, cover and preview
 * video. The user supplies text, uploaded images, a money value and a public or private choice. On
 * submit the fields become a map, the response body goes through AesResponseBodyConverter, and on
 * success a toast is shown and the activity closes.
 */
package com.media.blued_app.ui.ai

import android.os.Build
import android.os.Parcelable
import androidx.media3.datasource.cache.b_2
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued.app.resources.R
import com.media.blued_app.GlobalData
import com.media.blued_app.databinding.FragmentAIVideoBinding
import com.media.blued_app.entity.AITemplate
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.cache.LocalPlayerActivity
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.util.DataCleanManager
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/ai_video", name = "AI视频")
class AIVideoActivity : BaseActivity<FragmentAIVideoBinding>() {
    /**
     * Read lazily on first use. Android 13 and later use the typed getParcelableExtra overload;
     * older versions cast the result, which yields null if the extra is some other type.
     */
    private val aiTemplate: AITemplate? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("bean", AITemplate::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("bean") as? AITemplate
        }
    }

    /**
     * Sent as is_public and stays "y" until the user changes the radio group.
     */
    private var isPublic: String = "y"

    /**
     * Falls back to Integer.MAX_VALUE when the system info or its limit is missing, and the size
     * label then shows that value.
     */
    private val maxImageSize: Int =
        GlobalData.instance.getSystemInfo2()?.uploadImageMaxLength ?: Integer.MAX_VALUE

    @OptIn(ExperimentalStdlibApi::class)
    override fun initView() {
        setToolbarTitle("视频换脸")

        bodyBinding {
            // 定价
            btn.text = "${aiTemplate?.price}金币/张 开始制作"
            // 最大
            tvMax.setSub("照片大小不超过${DataCleanManager.formatSize(maxImageSize)}")
            // 模板视频
            ivMb.loadImage(aiTemplate?.cover)
            ivMb.onClick {
                // A missing videoUrl is passed as an empty string.
                LocalPlayerActivity.start(this@AIVideoActivity, aiTemplate?.videoUrl ?: "", false)
            }

            bottom.group.setOnCheckedChangeListener { group, checkedId ->
                // 第一个选项为公开
                isPublic = if (group.getChildAt(0)?.id == checkedId) "y" else "n"
            }

            btn.onClick {
                val content = edContent.text.toString()
                // Upload URLs are joined with commas, so two uploads "a" and "b" give "a,b" and no
                // uploads give an empty string.
                val images = box.getUploadAfterUrls().map { it.url }.joinToString(",")

                if (content.isEmpty() || images.isEmpty()) {
                    ToastUtil.showToast("请填写内容")
                    return@onClick
                }

                val pairs = arrayOf(
                    "money" to bottom.edPrice.text.toString(),
                    "content" to content,
                    "images" to images,
                    "template_id" to aiTemplate?.id,
                    "is_public" to isPublic,
                )
                // 跳过值为 null 的参数
                val bean = HashMap<String, Any>()
                // Only template_id can be null here, because every other value is a String.
                for ((key, value) in pairs) {
                    if (value != null) {
                        bean[key] = value
                    }
                }

                RequestRepository.request("ai/doFaceVideo", bean)
                    .map { body ->
                        AesResponseBodyConverter<Any>(
                            b_2.h(Any::class.java, Configs.gson()), typeOf<Any>().javaType
                        ).convert(body) as Any
                    }
                    .lifecycle(this@AIVideoActivity, {
                        // Runs only after the request succeeds, and finish() then closes the
                        // screen.
                        ToastUtil.showToastRes(R.string.post_publish_success)
                        finish()
                    })
            }
        }
    }

    companion object
}
