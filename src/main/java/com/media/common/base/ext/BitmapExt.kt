/*
 * Writes a bitmap as JPEG at quality 95 into the shared Pictures folder and returns a Uri for it.
 * From Android Q on, it inserts a MediaStore row with a relative path and streams into that row.
 * On earlier versions it writes a file under the public Pictures directory and returns a file Uri.
 * Any exception, such as a denied write, is turned into null by runCatching.
 */
package com.media.common.base.ext

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * 保存到相册（Pictures/dir），返回图片的 Uri，失败返回 null。
 */
fun Bitmap.saveToAlbum(context: Context, fileName: String, dir: String? = null): Uri? = runCatching {
    // A null or empty dir gives "Pictures"; dir "app" gives "Pictures/app".
    val folder = listOfNotNull(Environment.DIRECTORY_PICTURES, dir?.takeIf { it.isNotEmpty() }).joinToString(File.separator)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, folder)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // A null stream returns null from saveToAlbum itself, because runCatching is inline and
        // the return is non-local.
        resolver.openOutputStream(uri)?.use { compress(Bitmap.CompressFormat.JPEG, 95, it) } ?: return null
        uri
    } else {
        @Suppress("DEPRECATION")
        val target = File(Environment.getExternalStoragePublicDirectory(folder), fileName)
        target.parentFile?.mkdirs()
        target.outputStream().use { compress(Bitmap.CompressFormat.JPEG, 95, it) }
        Uri.fromFile(target)
    }
}.getOrNull()

/**
 * Saves straight into Pictures, with no subfolder.
 */
fun Bitmap.saveBitmap(context: Context, fileName: String): Uri? = saveToAlbum(context, fileName)
