/*
 * A horizontal row of upload cells: an upload button, and a thumbnail for each uploaded file
 * inserted just before the button. A click opens the system picker through a result launcher
 * registered while the view is attached. Each picked uri is copied into the cache dir and uploaded
 * through the activity's UploadViewModel, and only a successful upload adds the file, its
 * thumbnail and the uploadFile value. The host must be a ComponentActivity, otherwise picking and
 * uploading do nothing.
 */
package com.media.blued_app.ui.posts.push

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.load
import com.blankj.utilcode.util.SizeUtils
import com.media.blued_app.R
import com.media.blued_app.entity.UploadFile
import com.media.common.base.ext.lifecycleLoadingDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选图片（或视频）并上传：每选一个文件就通过 UploadViewModel 上传，上传后的文件排在“上传”格前面。
 * getUploadAfterUrls 给出已上传的文件，uploadFile 为最近上传的一个。
 */
class AssetUploadBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Holds only files whose upload succeeded, in upload order; its size is what maxCount limits.
     */
    private val files = ArrayList<UploadFile>()

    var uploadFile: UploadFile? = null
        private set

    // true 时选视频
    var isVideo = false

    /**
     * Checked when picking, when taking picked uris and after each upload; the button is disabled
     * once files reach this count.
     */
    var maxCount = 9

    private val size = SizeUtils.dp2px(72f)
    /**
     * The upload button; thumbnails are inserted at its index, so it always stays the last child.
     */
    private val addView = TextView(context).apply {
        id = R.id.btn_upload
        gravity = Gravity.CENTER
        setText(R.string.posts_upload)
        setBackgroundResource(R.drawable.posts_upload_cell)
        setOnClickListener { pick() }
    }
    private var launcher: ActivityResultLauncher<String>? = null

    init {
        orientation = HORIZONTAL
        addView(addView, LayoutParams(size, size))
    }

    /**
     * Leaves out files whose response had no url, so the count can be lower than the number of
     * thumbnails.
     */
    fun getUploadAfterUrls(): List<UploadFile> = files.filter { !it.url.isNullOrEmpty() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context as? ComponentActivity ?: return
        // A registry register call is not tied to a lifecycle, so it is paired with the unregister
        // in onDetachedFromWindow. The key includes the view id, and the callback takes only the
        // free slots: with maxCount 9, 7 files and 5 picked uris, 2 are uploaded.
        launcher = activity.activityResultRegistry.register(
            "asset_upload_box_$id", ActivityResultContracts.GetMultipleContents()
        ) { uris -> uris.take(maxCount - files.size).forEach(::upload) }
    }

    /**
     * Dropping the launcher makes pick do nothing until the view is attached again.
     */
    override fun onDetachedFromWindow() {
        launcher?.unregister()
        launcher = null
        super.onDetachedFromWindow()
    }

    private fun pick() {
        // Also a no-op when no launcher is registered, and the mime type follows isVideo.
        if (files.size >= maxCount) return
        launcher?.launch(if (isVideo) "video/*" else "image/*")
    }

    /** Counts the copies: the uris of one pick come together, and their copies run at once. */
    private var copies = 0

    // 复制到缓存目录后上传
    private fun upload(uri: Uri) {
        val activity = context as? ComponentActivity ?: return
        // The counter keeps names unique when several uris of one pick are handled in the same
        // millisecond.
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}_${copies++}")
        activity.lifecycleScope.launch {
            // The copy runs off the main thread; when openInputStream returns null the block
            // yields null and the upload is skipped.
            withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            } ?: return@launch
            val viewModel = ViewModelProvider(activity)[UploadViewModel::class.java]
            // The loading dialog follows the view's lifecycle owner when there is one, else the
            // activity.
            viewModel.upload(file.path, isVideo).lifecycleLoadingDialog(findViewTreeLifecycleOwner() ?: activity) {
                files += this
                uploadFile = this
                val thumb = ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    load(file)
                }
                addView(thumb, indexOfChild(addView), LayoutParams(size, size).apply { marginEnd = SizeUtils.dp2px(8f) })
                // Re-checked after each success, so the button turns off when the ninth file is
                // added with the default maxCount.
                addView.isEnabled = files.size < maxCount
            }
        }
    }
}
