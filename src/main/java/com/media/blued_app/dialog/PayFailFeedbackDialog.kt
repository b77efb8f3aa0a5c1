/*
 * Collects feedback after a failed payment: the dialog shows the ask step and a list of reasons,
 * lets the user attach up to five images or one video, and submits the chosen reason with the
 * order number. Picked files are copied into the cache directory and kept by local path in
 * selectedPaths. They are uploaded at submit time, and uploadedUrls maps each path to its returned
 * url so a later submit skips files already sent. A video takes two stages: an upload that returns
 * an id, then a poll every two seconds for the final url. Each method that needs the host activity
 * returns early when hostActivity is null.
 */
package com.media.blued_app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.media.blued_app.R
import com.media.blued_app.databinding.DialogPayFailFeedbackBinding
import com.media.blued_app.entity.UploadStatus
import com.media.blued_app.ext.onClick
import com.media.blued_app.net.UploadRepository
import com.media.blued_app.utils.PayErrorFeedbackHelper
import com.media.common.base.net.ApiException
import com.media.common.base.util.ToastUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 支付失败反馈弹窗，两步：先问是否支付成功（可看支付教程），选「支付失败」后选原因或填写「其他」并附图片/视频，提交到 pay/error/feedback。
 */
class PayFailFeedbackDialog(
    val orderNo: String,
    activity: AppCompatActivity,
    val bizType: String,
    val payUrl: String?,
) : Dialog(activity) {

    lateinit var binding: DialogPayFailFeedbackBinding
    /**
     * Nullable so that picking, uploading and submitting can be skipped by the early returns below
     * when no activity is held.
     */
    var hostActivity: AppCompatActivity? = activity

    /**
     * Text of the chosen preset reason; a row is drawn selected when its text equals this, and
     * tapping a row also clears otherSelected.
     */
    var selectedReason: String? = null
    var otherSelected = false
    /**
     * Set by submitWithReason and checked by every reason row, so a tap during submission changes
     * nothing.
     */
    var submitting = false
    // 原因已加载（isClosing）/ 正在加载（dismissing）
    var isClosing = false
    var dismissing = false
    // 教程加载中
    var hasPendingUpload = false
    /**
     * Preset reason texts; refreshReasonRows draws one row per entry, in list order.
     */
    val reasons = mutableListOf<String>()
    // 选中的凭证（本地路径）与已上传的 url；mediaType 为 image / video
    val selectedPaths = mutableListOf<String>()
    /**
     * Key is the local cache path, value is the uploaded url; it is cleared together with
     * selectedPaths when the media type changes.
     */
    val uploadedUrls = mutableMapOf<String, String>()
    /**
     * Empty until the first pick, then "image" or "video"; this value decides the thumbnail
     * content, the upload route and whether the add button stays visible.
     */
    var mediaType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPayFailFeedbackBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding.btnClose.onClick(PayFailDismissClick1(this))
        binding.btnSuccess.onClick(PayFailDismissClick2(this))
        binding.btnFail.onClick(PayFailShowReasonsClick(this))
        binding.btnTutorial.onClick(PayFailTutorialClick(this))
        binding.btnBack.onClick(PayFailBackToAskClick(this))
        binding.rowOther.onClick(PayFailOtherClick(this))
        binding.btnSubmit.onClick(PayFailSubmitClick(this))
        binding.otherExtra.onClick {
            AlertDialog.Builder(context)
                .setItems(arrayOf(context.getString(R.string.pay_fb_pick_image), context.getString(R.string.pay_fb_pick_video)),
                    PayFailMediaPickListener(this))
                .show()
        }
        // Draws the initial state: the other box follows otherSelected, and the thumbnails and add
        // button follow whatever paths are already held.
        updateOtherOption()
        renderThumbs()
    }

    /**
     * Rebuilds every row on each change, so the highlighting only depends on selectedReason being
     * correct.
     */
    fun refreshReasonRows() {
        binding.llReasons.removeAllViews()
        for (reason in reasons) {
            val row = LayoutInflater.from(context).inflate(R.layout.item_pay_fail_reason, binding.llReasons, false) as TextView
            row.text = reason
            row.isSelected = reason == selectedReason
            row.onClick {
                if (submitting) return@onClick
                selectedReason = reason
                otherSelected = false
                refreshReasonRows()
                updateOtherOption()
            }
            binding.llReasons.addView(row)
        }
    }

    fun updateOtherOption() {
        binding.radioOther.isSelected = otherSelected
        binding.otherBox.visibility = if (otherSelected) View.VISIBLE else View.GONE
    }

    /**
     * Each thumb is a 64dp square with a remove badge a third of its size in the top end corner;
     * at density 3 that is 192px, a 64px badge and a 24px gap. Only images get a decoded bitmap,
     * while videos show the plain background. The remove listener captures the index and path at
     * render time, so the row must be redrawn after any change to selectedPaths.
     */
    fun renderThumbs() {
        binding.llThumbs.removeAllViews()
        val size = SizeUtils.dp2px(64f)
        selectedPaths.forEachIndexed { index, path ->
            val thumb = FrameLayout(context)
            thumb.addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundResource(R.drawable.pay_fb_thumb)
                if (mediaType == "image") setImageBitmap(decodeThumb(path))
            }, FrameLayout.LayoutParams(size, size))
            thumb.addView(TextView(context).apply {
                text = "×"
                setBackgroundResource(R.drawable.pay_fb_remove)
                gravity = Gravity.CENTER
                setOnClickListener(PayFailItemActionListener(this@PayFailFeedbackDialog, index, path))
            }, FrameLayout.LayoutParams(size / 3, size / 3, Gravity.END))
            binding.llThumbs.addView(thumb, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 })
        }
        // 图片最多 5 张，视频 1 个
        binding.otherExtra.visibility =
            if (mediaType == "video" || selectedPaths.size >= 5) View.GONE else View.VISIBLE
    }

    /**
     * Decodes the whole file at full size; any decode failure yields null, which leaves the
     * ImageView showing only its background.
     */
    private fun decodeThumb(path: String) = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(File(path)), PayFailImageDecodeListener())
        } else {
            BitmapFactory.decodeFile(path)
        }
    } catch (_: Exception) {
        null
    }

    /** type 1：图片，最多 max 张；type 2：一个视频。选中的文件复制到缓存目录再上传。 */
    fun openPicker(type: Int, max: Int) {
        val activity = hostActivity ?: return
        // Each call registers under a fresh key so that repeated picks never collide, and each
        // callback unregisters its launcher once the result arrives.
        val key = "pay_fb_pick_${System.nanoTime()}"
        var launcher: ActivityResultLauncher<String>? = null
        if (type == 1) {
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.GetMultipleContents()) { uris ->
                launcher?.unregister()
                // Only the first max uris are kept; for example, 8 picked with max 3 gives 3.
                addPicked("image", uris.take(max))
            }
            launcher?.launch("image/*")
        } else {
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.GetContent()) { uri ->
                launcher?.unregister()
                // A cancelled pick gives null, so the list is empty and addPicked returns at once.
                addPicked("video", listOfNotNull(uri))
            }
            launcher?.launch("video/*")
        }
    }

    private fun addPicked(type: String, uris: List<Uri>) {
        if (uris.isEmpty()) return
        val activity = hostActivity ?: return
        activity.lifecycleScope.launch {
            // Copying runs on IO; the index in each file name keeps names distinct within one
            // batch that shares a millisecond.
            val copied = withContext(Dispatchers.IO) {
                uris.mapIndexed { i, uri ->
                    val file = File(context.cacheDir, "pay_fb_${System.currentTimeMillis()}_$i")
                    context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                    file.absolutePath
                }
            }
            // 图片与视频不混选：换类型时清掉之前的
            if (mediaType != type) {
                selectedPaths.clear()
                uploadedUrls.clear()
            }
            mediaType = type
            // New paths are appended to those already held for the same type, so images picked
            // over several rounds add up.
            selectedPaths.addAll(copied)
            renderThumbs()
        }
    }

    fun submitWithReason(reason: String, isOther: Boolean) {
        val activity = hostActivity ?: return
        // Set before the coroutine starts so that reason taps are ignored immediately.
        submitting = true
        // 没有订单号时从支付链接里找
        val resolvedOrder = orderNo.ifBlank {
            PayErrorFeedbackHelper.findOrderId(hashSetOf(), payUrl.orEmpty(), 0).orEmpty()
        }
        // Runs in the activity's lifecycleScope, so the submission is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch { submitFeedback(resolvedOrder, reason, isOther) }
    }

    /** 上传选中的凭证，返回上传后的 url（逗号分隔）。 */
    suspend fun uploadAttachments(): String {
        uploadPicked(selectedPaths)
        // The order follows selectedPaths, and failed uploads are dropped: for paths a, b and c
        // with b failed, the result is "urlA,urlC".
        return selectedPaths.mapNotNull { uploadedUrls[it] }.joinToString(",")
    }

    suspend fun uploadImageFile(path: String): String? {
        val res = withContext(Dispatchers.IO) { UploadRepository.uploadPic(path).first() }
        // The failure surfaces as an ApiException that carries the server message, which
        // uploadPicked turns into a toast.
        if (!res.isSuccess) throw ApiException(-1, res.msg)
        return res.data?.url
    }
}

/** 打开支付教程视频 */
suspend fun openTutorial(activity: AppCompatActivity, dialog: PayFailFeedbackDialog) = dialog.loadTutorial(activity)

/**
 * 上传选中的凭证：按路径去重并跳过已上传的本地文件，将返回的 url 存入 [uploadedUrls]。
 */
private suspend fun PayFailFeedbackDialog.uploadPicked(paths: List<String>) {
    // toSet keeps the first-seen order while dropping repeated paths.
    val unique = paths.toSet()
    for (path in unique) {
        if (uploadedUrls.containsKey(path))
            continue
        try {
            val url = if (mediaType == "video")
                uploadVideo(path)
            else
                uploadImageFile(path)
            if (!url.isNullOrBlank())
                uploadedUrls[path] = url
        } catch (e: Exception) {
            // A failure is reported and the loop moves on, so one bad file does not stop the
            // others; that path stays out of uploadedUrls and is tried again on the next submit.
            ToastUtil.show(e.message ?: context.getString(R.string.pay_fb_image_fail))
        }
    }
}

/**
 * 视频上传第二步：按 2 秒间隔轮询视频结果接口，直到拿到 url / success 标记为成功。
 */
private suspend fun PayFailFeedbackDialog.pollVideoUrl(id: String): String? {
    delay(2000L) // 上传成功后 2 秒再查

    // There is no attempt limit. The loop ends on success with a non-blank url, on a failed answer
    // (thrown to uploadPicked, as a failed picture is), or when the coroutine is cancelled.
    while (true) {
        val res = withContext(Dispatchers.IO) { UploadRepository.queryStatus(id).first() }
        // A failed answer ends polling at once with an ApiException; only a successful answer that
        // lacks a url waits and asks again.
        if (!res.success) throw ApiException(-1, res.msg)

        val url = res.data?.url

        // 条件：success=true && url 非空
        if (res.success && !url.isNullOrBlank()) {
            return url
        }

        delay(2000L) // 每隔 2 秒轮询一次
    }
}


/**
 * 视频上传：先上传文件拿到 id，再轮询视频结果接口获取 url。
 */
private suspend fun PayFailFeedbackDialog.uploadVideo(path: String): String? {
    val id = withContext(Dispatchers.IO) {
        var resultUrl: String? = null

        // Collects the whole upload flow. The last Success result is kept as the id, and an Error
        // status is rethrown out of withContext to uploadPicked.
        UploadRepository.uploadVideo(path).collect { status ->
            when (status) {
                is UploadStatus.Success -> {
                    resultUrl = status.result
                }

                is UploadStatus.Error -> {
                    throw status.error
                }

                else -> Unit
            }
        }

        resultUrl
    } ?: return null

    // The upload returned no id only when no Success status arrived, in which case the function
    // has already returned null.
    return pollVideoUrl(id)
}
