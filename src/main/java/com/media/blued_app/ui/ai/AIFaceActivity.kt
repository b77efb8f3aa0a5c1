/*
 * Screen for swapping a face into a template image. It reads the AITemplate passed in the intent
 * and shows the template's cover, its coin price and an upload size limit, and it tracks a public
 * or private choice. When the button is tapped, it gathers the text, the uploaded image URLs and
 * the template fields into a request to ai/doFaceImage. FaceImageCollector decodes the reply, and
 * the screen then shows a success toast and closes.
 */
package com.media.blued_app.ui.ai

import android.os.Build
import android.os.Parcelable
import android.view.View
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.databinding.FragmentAIFaceBinding
import com.media.blued_app.entity.AITemplate
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.singleClick
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.util.DataCleanManager
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

//换脸 图换脸
@PageRoute(key = "/ai_face", name = "AI换脸")
class AIFaceActivity : BaseActivity<FragmentAIFaceBinding>() {

    /**
     * Resolved on first access. On API 33 and later it uses the typed getParcelableExtra, and on
     * older versions it casts the result, yielding null if the extra is missing or of another
     * type.
     */
    val aiTemplate = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "bean", AITemplate::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("bean") as? AITemplate
        }
    }

    /**
     * Set to y when the first option of the bottom radio group is checked and to n for any other
     * option. It starts as y.
     */
    var isPublic = "y"

    /**
     * Falls back to Int.MAX_VALUE when the system info or its limit is absent, and that value is
     * then formatted into the size hint.
     */
    val maxImageSize = GlobalData.instance.systemInfo2?.uploadImageMaxLength ?: Int.MAX_VALUE

    override fun initView() {
        setToolbarTitle("图片换脸")
        bodyBinding {
            btn.text = "${aiTemplate.value?.coins}金币/张 开始制作"

            tvMax.setSub("照片大小不超过${DataCleanManager.formatSize(maxImageSize)}")


            ivMb.loadImage(aiTemplate.value?.cover)
            ivMb.singleClick { }


            bottom.txtTips.text = GlobalData.instance.aiConfig?.tips
            bottom.group.setOnCheckedChangeListener { group, checkedId ->
                isPublic = if (group.indexOfChild(group.findViewById<View>(checkedId)) == 0) "y" else "n"
            }

            btn.singleClick {

                val content: String?
                val images: String

                content = edContent.text.toString()
                // Joins the URLs of the images box1 reports as uploaded, so two images give a,b.
                // An empty result blocks the request.
                images = box1.getUploadAfterUrls().map { it.url }.joinToString(",")//逗号

                // Both fields must be non-empty. The money text is not checked and is sent as
                // typed, even when empty.
                if (content.isNotEmpty() && images.isNotEmpty()) {
                    val money = bottom.edPrice.text.toString()
                    // Null values are left out of the request parameters
                    val params = HashMap<String, Any>()
                    // source_images and template_id drop out of the parameters when the template
                    // or its fields are null.
                    arrayOf(
                        "money" to money,
                        "content" to content,
                        "images" to images,
                        "source_images" to aiTemplate.value?.sourceImages,
                        "template_id" to aiTemplate.value?.id,
                        "is_public" to isPublic
                    ).forEach { (key, value) ->
                        if (value != null) params[key] = value
                    }
                    val response = RequestRepository.request("ai/doFaceImage", params)
                    flow<Any> {
                        response.collect(FaceImageCollector<ResponseBody>(this))
                    }.lifecycle(this@AIFaceActivity) {

                        ToastUtil.showRes(R.string.post_publish_success)
                        finish()
                    }

                } else {
                    ToastUtil.showText("请填写内容")
                }

            }


        }

    }

    companion object


}
