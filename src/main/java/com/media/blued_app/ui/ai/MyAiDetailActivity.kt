/*
 * MyAiDetailActivity shows one AI result, identified by the id and AIType extras in its intent. It
 * titles the toolbar by type, then shows either scrolling text (Novel) or a horizontal, snapping
 * list of files. retry() posts the id to "ai/detail", decrypts the body into an AIBean through
 * MyAiDetailActivityRetryCollector, and binds its content and files. Tapping a file plays the
 * video or previews the images. The save button downloads a video, or renders the image view to a
 * bitmap; below API 29 the bitmap is saved only after a permission request through
 * BannerAndShareCallback, which calls back into saveBitmap.
 */
package com.media.blued_app.ui.ai

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Parcelable
import android.text.method.ScrollingMovementMethod
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.bean.AIType
import com.media.blued_app.databinding.ActivityMyAiDetailBinding
import com.media.blued_app.databinding.ItemAiFileBinding
import com.media.blued_app.entity.AIFile
import com.media.blued_app.ext.downloadFile
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.cache.LocalPlayerActivity
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycleLoadingView
import com.media.common.base.ext.saveToAlbum
import com.media.common.base.util.ToastUtil
import com.wgw.photo.preview.PhotoPreview
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@PageRoute(key = "/my_ai_detail", name = "我的AI详情")
class MyAiDetailActivity : BaseActivity<ActivityMyAiDetailBinding>() {

    companion object

    /**
     * The !! throws if the "id" extra is missing; the lookup first happens when retry() builds its
     * parameters.
     */
    private val lazyId by lazy { intent.getStringExtra("id")!! }
    /**
     * API 33 and later use the typed lookup, while older versions cast. Either way, !! throws if
     * the extra is absent or is not an AIType.
     */
    private val lazyType by lazy {
        (if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("type", AIType::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("type") as? AIType
        })!!
    }

    override fun initView() {
        setToolbarTitle(
            when (lazyType) {
                AIType.Novel -> "AI小说详情"
                AIType.FaceImg -> "AI图片换脸详情"
                AIType.FaceVideo -> "AI视频换脸详情"
                AIType.Quyi -> "AI去衣详情"
                AIType.Change -> "AI换装详情"
                AIType.Draw -> "AI绘画详情"
                else -> "AI表情详情"
            }
        )
        bodyBinding {
            tv.movementMethod = ScrollingMovementMethod.getInstance()
            // Exactly one of the text and the list is visible.
            tv.isVisible = lazyType == AIType.Novel
            rv.isVisible = lazyType != AIType.Novel
            rv.linear(RecyclerView.HORIZONTAL)
            rv.setup {
                addType<AIFile>(R.layout.item_ai_file)
                onClick(R.id.img_community_single) {
                    val model = getModel<AIFile>()
                    // A video opens playUrl in the local player. An image opens a preview of every
                    // file's imgUrl, starting at the tapped position, which assumes every model in
                    // the list is an AIFile.
                    if (model.isVideo) LocalPlayerActivity.start(this@MyAiDetailActivity, model.playUrl, false)
                    else PhotoPreview.with(context).sources((models as List<AIFile>).map { it.imgUrl })
                        .defaultShowPosition(bindingAdapterPosition)
                        .build()
                        .show(getBinding<ItemAiFileBinding>().imgCommunitySingle)
                }
                onClick(R.id.btn) {
                    val model = getModel<AIFile>()
                    if (model.isVideo) {
                        // The video branch downloads downloadUrl, not playUrl.
                        downloadFile(model.downloadUrl)
                    } else {
                        // The bitmap is what the image view currently renders, so its size and
                        // quality follow the view rather than the source file.
                        val bitmap = getBinding<ItemAiFileBinding>().imgCommunitySingle.drawToBitmap()
                        if (Build.VERSION.SDK_INT >= 29) {
                            saveBitmap(bitmap)
                        } else {
                            // Before Android 10 writing to shared storage needs the storage permission
                            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(
                                BannerAndShareCallback(
                                    this@MyAiDetailActivity,
                                    bitmap
                                )
                            )
                                .request()
                        }
                    }
                }
            }
            // Snapping makes each horizontal swipe settle on a single file.
            PagerSnapHelper().attachToRecyclerView(rv)
        }
        // The first load goes through retry(), the same path used to reload.
        retry()
    }

    override fun retry() {
        val params = HashMap<String, Any>()
        // Null values are skipped, but lazyId is non-null, so params always holds "id".
        for ((key, value) in arrayOf<Pair<String, Any?>>("id" to lazyId)) {
            if (value != null) params[key] = value
        }
        val response: Flow<ResponseBody> = RequestRepository.request("ai/detail", params)
        // Each raw body becomes an AIBean, and the block reads content and files from it; text and
        // files are both set whatever the type, with visibility deciding which one shows.
        flow { response.collect(MyAiDetailActivityRetryCollector(this)) }.lifecycleLoadingView(this) {
            bodyBinding {
                tv.text = content
                rv.models = files
            }
        }
    }

    fun saveBitmap(bitmap: Bitmap) {
        // The file name is "share_" plus the current time in yyyy-MM-dd HH:mm:ss plus ".jpg",
        // stored under "share". A null result from saveToAlbum is reported as a failure.
        if (bitmap.saveToAlbum(
                this,
                "share_" + SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA
                ).format(Date()) + ".jpg",
                "share"
            ) == null
        ) ToastUtil.showError(R.string.save_fail) else ToastUtil.showSuccess(R.string.save_success)
    }
}
