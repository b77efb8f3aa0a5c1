package com.media.blued_app.ui.mine

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.media.blued_app.R
import com.media.blued_app.databinding.ActScanPictureBinding
import com.media.blued_app.ext.click
import com.media.common.base.core.BaseActivity
import com.media.common.base.util.ToastUtil

/**
 * 扫码：从相册选取凭证图片识别二维码，识别结果以 "SCAN_RESULT" 返回。
 */
class ScanActivity : BaseActivity<ActScanPictureBinding>() {

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val text = uri?.let { decode(it) }
        if (text == null) {
            ToastUtil.show(R.string.scan_fail)
        } else {
            setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
            finish()
        }
    }

    override fun initView() {
        setTitleText(getString(R.string.retrieve_scan))
        bodyBinding {
            btnAlbum.click { pickImage.launch("image/*") }
        }
    }

    private fun decode(uri: Uri): String? = runCatching {
        val bitmap: Bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }.getOrNull()
}
