/*
 * Produces a device identifier and caches it in MMKV under "device_id". getAndroidId2 returns the
 * cached value if there is one. Otherwise it uses the system ANDROID_ID, and failing that an ID
 * from createDeviceId, then saves whichever it got. createDeviceId keeps a random ID in
 * Downloads/system_config/system_file and reads it back when the file exists, so the same ID is
 * reused when the MMKV value is gone. On Android 10 and later the file goes through MediaStore; on
 * older versions it is accessed directly on disk.
 */
package com.media.common.base.util

import android.content.ContentUris
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.media.common.base.Configs
import timber.log.Timber
import java.io.File
import java.util.UUID

object DeviceUtil {
    private var androidId by string(mmkv(), "device_id")

    val instance: DeviceUtil get() = this

    /**
     * Synchronized so that two first calls can't each create and store a different ID.
     */
    @Synchronized
    fun getAndroidId2(): String {
        var result = androidId
        if (!result.isNullOrEmpty()) {
            return result
        }
        // A null or empty ANDROID_ID is the only case that falls through to the file-backed ID.
        result = Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID)
        if (!result.isNullOrEmpty()) {
            androidId = result
            return result
        } else {
            result = createDeviceId()
            androidId = result
            return result
        }
    }

    private fun createDeviceId(): String {
        //存储的key,保证每次对应的随机字符串是一样的
        val key = "system_file"
        // A random UUID without dashes, giving 32 hex characters. It is kept only when no stored
        // file supplies an ID.
        var deviceId = UUID.randomUUID().toString().replace("-", "")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val external = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val resolver = Utils.getApp().contentResolver
            // Looks for a Downloads entry whose title is system_file. When one is found, the first
            // line of its content becomes the ID.
            val cursor = resolver.query(
                external, arrayOf(MediaStore.Downloads._ID),
                MediaStore.Downloads.TITLE + "=?", arrayOf(key), null
            )
            // If several entries share the title, only the first row is used.
            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getLong(0)
                val keyUri = ContentUris.withAppendedId(external, id)
                cursor.close()
                val inputStream = resolver.openInputStream(keyUri)
                if (inputStream != null) {
                    //读取ID
                    inputStream.use {
                        it.bufferedReader(Charsets.UTF_8).use { reader ->
                            deviceId = reader.readLine()
                        }
                    }
                }

            } else {
                // No entry was found, so this creates system_file under Downloads/system_config
                // and writes the new ID into it.
                cursor?.close()
                //生成指定的key文件并写入内容
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.TITLE, key)
                    put(MediaStore.Downloads.MIME_TYPE, "application/octet-stream")
                    put(MediaStore.Downloads.DISPLAY_NAME, key)
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "system_config")
                    put(MediaStore.Downloads.IS_DRM, 0)
                }
                // If insert or openOutputStream returns null, the new ID is still returned but is
                // not written to the file.
                val uri = resolver.insert(external, values)
                if (uri != null) {
                    val outputStream = resolver.openOutputStream(uri)
                    if (outputStream != null) {
                        //写入ID
                        outputStream.use {
                            it.bufferedWriter(Charsets.UTF_8).use { writer ->
                                writer.write(deviceId)
                            }
                        }
                    }
                }
            }
        } else {
            // Below Android 10 the public Downloads folder is used directly through the file
            // system.
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val dir = File(path, "system_config")

            // If the folder can't be created, debug builds log a warning and the method carries
            // on.
            if (!dir.exists() && !dir.mkdirs()) {
                if (AppUtils.isAppDebug()) {
                    Timber.tag(Configs.DEBUG_TAG).w("can't create path ${dir.path}")
                }
            }
            val config = File(dir, "system_file")
            // The first run writes the new ID. Later runs read the first line back in place of the
            // random one.
            if (!config.exists()) {
                //写入id
                config.outputStream().bufferedWriter(Charsets.UTF_8).use {
                    it.write(deviceId)
                }
            } else {
                //读取id
                config.inputStream().bufferedReader(Charsets.UTF_8).use {
                    deviceId = it.readLine()
                }
            }
        }
        return deviceId
    }
}
