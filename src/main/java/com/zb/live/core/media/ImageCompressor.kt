/*
 * Prepares an image for upload: resolveUploadImage infers a content type from the extension and
 * returns the source unchanged when it is missing, a GIF, has unreadable bounds, or is already
 * within both the edge and size limits. Otherwise it calls compressImage. That method subsamples
 * on decode, applies EXIF rotation, scales the longer edge down to the limit and writes a JPEG
 * under a "live_upload" subfolder. The JPEG is kept only if it is smaller than the source, and any
 * exception during compression falls back to the original Result.
 */
package com.zb.live.core.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.zb.live.core.log.LiveLog
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.math.max

/**
 * Downscales and recompresses raster images before upload.
 */
object ImageCompressor {

    /**
     * Decodes, rotates per EXIF, downscales and writes the image as a temporary JPEG.
     * Returns [original] when the result would not be smaller or writing fails.
     */
    private fun compressImage(source: File, outputDir: File, maxEdgePx: Int, quality: Int, original: Result): Result {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        val srcW = bounds.outWidth
        val srcH = bounds.outHeight
        var sample = 1
        // The sample doubles while the subsampled longer edge exceeds twice maxEdgePx, so the
        // decode stays above the target and the later scale does the exact fit; e.g. 6000x4000
        // with 1440 gives sample 4 and a decode of about 1500x1000.
        while (max(srcW / sample, srcH / sample) > maxEdgePx * 2) {
            sample *= 2
        }
        val opts = BitmapFactory.Options().apply { inSampleSize = sample }
        // A null decode means the pixels are unreadable, so the original is returned before any
        // file is written.
        var bitmap = BitmapFactory.decodeFile(source.absolutePath, opts) ?: return original

        // Any failure reading EXIF counts as normal orientation, so the image stays unrotated.
        val orientation = try {
            ExifInterface(source.absolutePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL,
            )
        } catch (_: Throwable) {
            ExifInterface.ORIENTATION_NORMAL
        }
        // Only the three pure rotations are mapped, and mirrored orientations fall through to 0
        // degrees.
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (degrees != 0f) {
            val m = Matrix()
            m.postRotate(degrees)
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
            // createBitmap may return the same instance, so the source is recycled only when a new
            // bitmap was made.
            if (rotated != bitmap && !bitmap.isRecycled) {
                bitmap.recycle()
            }
            bitmap = rotated
        }

        val w = bitmap.width
        val h = bitmap.height
        // The longer edge is measured after rotation; e.g. 1500x1000 with maxEdgePx 1440 gives
        // ratio 0.96 and 1440x960, and coerceAtLeast(1) keeps a very thin side from reaching zero.
        val scale = max(w, h)
        if (scale > maxEdgePx) {
            val ratio = maxEdgePx.toFloat() / scale
            val nw = (w * ratio).toInt().coerceAtLeast(1)
            val nh = (h * ratio).toInt().coerceAtLeast(1)
            val scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true)
            if (scaled != bitmap) {
                bitmap.recycle()
                bitmap = scaled
            }
        }

        val outDir = File(outputDir, "live_upload")
        outDir.mkdirs()
        // The file name comes from the current time in milliseconds.
        val out = File(outDir, "img_${System.currentTimeMillis()}.jpg")
        val ok = FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        if (!ok) {
            bitmap.recycle()
            out.delete()
            return original
        }
        bitmap.recycle()
        return if (out.exists() && out.length() > 0L) {
            val before = source.length()
            val after = out.length()
            // A JPEG that is not smaller than the source is deleted, so an already compact file is
            // uploaded as is.
            if (after >= before) {
                LiveLog.logInfo(
                    "ImageCompressor",
                    "skip compress — before=${before}B after=${after}B (kept original)",
                )
                out.delete()
                original
            } else {
                LiveLog.logInfo(
                    "ImageCompressor",
                    "compress ok — before=${before}B after=${after}B maxEdge=$maxEdgePx q=$quality",
                )
                // temporary = true marks a file created here rather than the caller's source.
                Result(out, "image/jpeg", true)
            }
        } else {
            out.delete()
            original
        }
    }

    /**
     * Resolve the final image file and content type for an upload purpose.
     *
     * @param source original image file.
     * @param outputDir directory under which temporary compressed files are written.
     * @param purpose upload purpose; values containing "avatar" use a smaller edge and higher quality.
     * @return the original file for GIFs, small or undecodable images, or a temporary JPEG when it is smaller.
     */
    @JvmStatic
    fun resolveUploadImage(source: File, outputDir: File, purpose: String): Result {
        // The type comes only from the extension, and any unrecognized extension, or none, is
        // labelled image/jpeg.
        val path = source.absolutePath.lowercase(Locale.ROOT)
        val type = when {
            path.endsWith(".png") -> "image/png"
            path.endsWith(".webp") -> "image/webp"
            path.endsWith(".gif") -> "image/gif"
            path.endsWith(".heic") || path.endsWith(".heif") -> "image/heic"
            else -> "image/jpeg"
        }
        val original = Result(source, type, temporary = false)
        if (!source.exists() || !source.isFile) {
            return original
        }
        if (type == "image/gif") {
            return original
        }
        // A bounds-only decode reads the dimensions without allocating pixels, and non-positive
        // values mean the file is undecodable.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        val srcW = bounds.outWidth
        val srcH = bounds.outHeight
        if (srcW <= 0 || srcH <= 0) {
            return original
        }
        // E.g. a purpose of "user_avatar" gets a 720 edge and quality 80, while any other purpose
        // gets 1440 and 75.
        val maxEdge = if (purpose.contains("avatar", ignoreCase = true)) 720 else 1440
        val quality = if (purpose.contains("avatar", ignoreCase = true)) 80 else 75
        // Both limits must hold to skip compression: a 1000x800 image at 150 KB is kept, while the
        // same size at 300 KB is recompressed.
        if (max(srcW, srcH) <= maxEdge && source.length() <= 200 * 1024L) {
            return original
        }

        return runCatching { compressImage(source, outputDir, maxEdge, quality, original) }
            .getOrElse {
                LiveLog.logWithError("ImageCompressor", "compress failed, upload original", it)
                original
            }
    }

    data class Result(
        val file: File,
        val contentType: String,
        val temporary: Boolean,
    )
}
