/*
 * Shows one AI template for the chosen AIType, lets the user preview its cover image or play its
 * video, and submits a generation request for it. start packs the template and type into Intent
 * extras, which the lazy properties read back on first use; initView then fills the title, tips,
 * price and preview click from them. The button picks an endpoint path by type, requires an
 * uploaded face file, builds a parameter map without null values and sends it through
 * RequestRepository. Each response is decoded by an InlinedPostCollector class, and a collected
 * result opens AIMakingActivity and closes this screen.
 */
package com.media.blued_app.ui.ai

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.core.view.isVisible
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.AIType
import com.media.blued_app.databinding.ActivityAiPushBinding
import com.media.blued_app.entity.AITemplate
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.collectOn
import com.media.common.base.util.ToastUtil
import com.wgw.photo.preview.PhotoPreview
import com.media.blued_app.ui.cache.LocalPlayerActivity
import kotlinx.coroutines.flow.flow

@PageRoute(key = "/ai_push",name = "AI发布")
class AIPushActivity : BaseActivity<ActivityAiPushBinding>() {

    companion object {
        /**
         * Both values are stored as Parcelable extras under the keys "bean" and "type", which the
         * lazy readers below fetch back.
         */
        fun start(context: Context, template: AITemplate, type: AIType) {
            context.startActivity(Intent(context, AIPushActivity::class.java).apply {
                putExtra("bean", template)
                putExtra("type", type)
            })
        }
    }

    /**
     * API 33 and later use the typed getParcelableExtra; older versions use the untyped call plus
     * a safe cast, so a missing or mismatched extra yields null here.
     */
    private val templateLazy = lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("bean", AITemplate::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("bean") as? AITemplate
        }
    }
    /**
     * Unlike the template, the type is required: the non-null assertion throws on first access if
     * the extra is absent.
     */
    private val typeLazy = lazy {
        (if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("type", AIType::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("type") as? AIType
        })!!
    }
    private val template get() = templateLazy.value
    private val type get() = typeLazy.value

    override fun initView() {

        setTitleText(
            when (type) {
                AIType.FaceImg -> "图片换脸"
                AIType.FaceVideo -> "视频换脸"
                AIType.Change -> "AI换装"
                else -> "AI表情"
            }
        )

        bodyBinding {

            tvTips.text = GlobalData.aiConfig?.tips
            ivPlay.isVisible = type == AIType.FaceVideo || type == AIType.Emoji
            btn.text = "${template?.coin}金币/张 开始制作"

            ivMb.loadImage(template?.cover)
            ivMb.onClick {
                // Video and emoji templates play videoUrl (an empty string when null) in
                // LocalPlayerActivity; every other type opens the cover in a photo preview.
                if (type != AIType.FaceVideo && type != AIType.Emoji) {
                    PhotoPreview.with(this@AIPushActivity)
                        .sources(listOf(template?.cover))
                        .build()
                        .show(ivMb)
                } else {
                    //视频播放
                    LocalPlayerActivity.start(this@AIPushActivity, template?.videoUrl ?: "", false)
                }
            }

            btn.onClick {
                // Any type other than FaceImg, FaceVideo or Change falls through to the emoji
                // endpoint, matching the title choice above.
                val path = when (type) {
                    AIType.FaceImg -> "ai/doFaceImage"
                    AIType.FaceVideo -> "ai/doFaceVideo"
                    AIType.Change -> "ai/doChange"
                    else -> "ai/doEmoji"
                }

                val uploadFile = box.uploadFile
                // Nothing is sent until a face file has been uploaded; the toast is the only
                // feedback.
                if (uploadFile == null) {
                    ToastUtil.show("请上传人脸照片")
                    return@onClick
                }

                // Only face-image requests also send the template's sourceImages; the other types
                // send just images and template_id.
                if (type == AIType.FaceImg) {
                    // Only non-null values are sent as request parameters
                    val params = HashMap<String, Any>()
                    arrayOf(
                        "images" to uploadFile.url,
                        "template_id" to template?.id,
                        "source_images" to template?.sourceImages
                    ).forEach { (key, value) ->
                        if (value != null) params[key] = value
                    }
                    val responseFlow = RequestRepository.request(path, params)
                    // Each response body is decoded by the collector before collectOn sees it; once
                    // the job is accepted the "AI生成中" screen takes over from this one.
                    flow<Any> { responseFlow.collect(InlinedPostCollector1(this)) }
                        .collectOn(this@AIPushActivity, { making() })
                } else {
                    val params = HashMap<String, Any>()
                    arrayOf(
                        "images" to uploadFile.url,
                        "template_id" to template?.id
                    ).forEach { (key, value) ->
                        if (value != null) params[key] = value
                    }
                    val responseFlow = RequestRepository.request(path, params)
                    flow<Any> { responseFlow.collect(InlinedPostCollector2(this)) }
                        .collectOn(this@AIPushActivity, { making() })
                }

            }

        }
    }

    /**
     * Finishing here removes this screen from the back stack, so going back from the making screen
     * skips it.
     */
    private fun making() {
        startActivity(Intent(this, AIMakingActivity::class.java))
        finish()
    }
}
