/*
 * Scans a QR code with CameraX and zxing. Once the camera provider is ready, bindCamera attaches a
 * preview and an analysis stream to this activity's lifecycle. Each frame is decoded on one
 * background thread, and the first decoded text goes back to the caller as SCAN_RESULT; the torch
 * icon follows the camera's torch state.
 */
package com.media.blued_app.ui.mine

import android.content.Intent
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.media.blued_app.R
import com.media.blued_app.databinding.ActScanBinding
import com.media.blued_app.ext.click
import com.media.common.base.core.BaseActivity
import java.util.concurrent.Executors

/**
 * 扫码：相机预览（previewView）的帧交给分析器，zxing 识别出二维码后以 "SCAN_RESULT" 返回；
 * ivTorch 开关闪光灯，ivBack 返回。
 */
class ScanActivity : BaseActivity<ActScanBinding>() {

    /**
     * A single thread means frames are decoded one at a time; it is shut down in onDestroy.
     */
    private val analyzerExecutor = Executors.newSingleThreadExecutor()
    private val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE))
    private var camera: Camera? = null

    override fun isFullScreen(): Boolean = true

    override fun initView() {
        bodyBinding {
            tvTitle.text = getString(R.string.retrieve_scan)
            ivBack.click { finish() }
            // Does nothing until the camera is bound; the icon's selected state, set by the torch
            // observer, decides whether the torch is turned on or off.
            ivTorch.click { camera?.cameraControl?.enableTorch(!ivTorch.isSelected) }
        }
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({ bindCamera(future.get()) }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera(provider: ProcessCameraProvider) {
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(binding.previewView.surfaceProvider) }
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysis.setAnalyzer(analyzerExecutor) { image ->
            val text = try { decode(image) } finally { image.close() }
            if (text != null) runOnUiThread { onScanned(text) }
        }
        provider.unbindAll()
        camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis).also {
            it.cameraInfo.torchState.observe(this) { state -> binding.ivTorch.isSelected = state == TorchState.ON }
        }
    }

    // 只读亮度（YUV_420_888 的 Y 平面），未识别出二维码时等下一帧
    private fun decode(image: ImageProxy): String? {
        val plane = image.planes[0]
        val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
        // rowStride is used as the data width so padded rows still line up; the crop uses the
        // image's real width and height.
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
        // A frame without a QR code makes decode throw, and that becomes null.
        return runCatching { MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text }.getOrNull()
    }

    private fun onScanned(text: String) {
        // Several frames can decode before finish takes effect; later results are ignored here.
        if (isFinishing) return
        setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        analyzerExecutor.shutdown()
    }
}
