/*
 * Lays out package storage under filesDir/live_runtime (packages, download and state.json) and
 * records which version is current and which is previous. Each write goes to both state.json and
 * SharedPreferences. Readers prefer the JSON value and fall back to prefs when the field is
 * missing or blank. Version names map to directory names after sanitizing, and a version counts as
 * valid when its directory holds manifest.json and index.html.
 */
package com.zb.live.core.runtime

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import org.json.JSONObject

/**
 * 包存储集中处理文件系统布局、下载 staging、版本目录状态持久化。
 */
class PackageStore(
    context: Context,
) {
    /**
     * The directories are created at construction, and mkdirs results are not checked.
     */
    private val runtimeDir: File = File(context.filesDir, LIVE_RUNTIME_BASE_DIR).also { it.mkdirs() }
    private val packagesDir: File = File(runtimeDir, LIVE_RUNTIME_PACKAGES_DIR).also { it.mkdirs() }
    private val downloadDir: File = File(runtimeDir, LIVE_RUNTIME_DOWNLOAD_DIR).also { it.mkdirs() }
    private val stateFile: File = File(runtimeDir, LIVE_RUNTIME_STATE_FILE)
    private val prefs: SharedPreferences =
        context.getSharedPreferences(LIVE_RUNTIME_PREFS, Context.MODE_PRIVATE)

    fun getPackagesDir(): File = packagesDir

    fun getDownloadDir(): File = downloadDir

    fun getCurrentVersion(): String? {
        val state = readState()
        // optString gives "" for a missing key, so a blank JSON value falls through to prefs,
        // which can return null.
        val value = state.optString(LIVE_RUNTIME_CURRENT)
        return value.ifBlank { prefs.getString(LIVE_RUNTIME_PREFS_CURRENT, null) }
    }

    fun getCurrentVersionCode(): Long {
        val state = readState()
        // The -1 default marks an absent field. With neither source set, the result is 0.
        val code = state.optLong("currentVersionCode", -1L)
        if (code >= 0L) return code
        return prefs.getLong(LIVE_RUNTIME_PREFS_CURRENT_CODE, 0L)
    }

    fun getPreviousVersion(): String? {
        val state = readState()
        // A null previous is stored as JSONObject.NULL, which optString would turn into the text
        // "null". The isNull check maps it to blank instead.
        val value = if (state.isNull(LIVE_RUNTIME_PREVIOUS)) "" else state.optString(LIVE_RUNTIME_PREVIOUS)
        return value.ifBlank { prefs.getString(LIVE_RUNTIME_PREFS_PREVIOUS, null) }
    }

    fun writeState(versionCode: Long, current: String, previous: String?) {
        // Read before anything is written. previousCode takes the stored current code only when
        // previous names the version that is current now. Example: current "1.0" with code 5, then
        // writeState(6, "1.1", "1.0") records previousVersionCode 5. Any other previous records 0.
        val previousCode = if (previous.isNullOrBlank() || previous != getCurrentVersion()) {
            0L
        } else {
            getCurrentVersionCode()
        }
        val payload = JSONObject()
            .put(LIVE_RUNTIME_CURRENT, current)
            .put(LIVE_RUNTIME_PREVIOUS, previous ?: JSONObject.NULL)
            .put("currentVersionCode", versionCode)
            .put("previousVersionCode", previousCode)
            .put("updatedAt", System.currentTimeMillis())
        // The JSON file is written synchronously. The prefs copy is committed asynchronously by
        // apply().
        stateFile.writeText(payload.toString())
        prefs.edit()
            .putString(LIVE_RUNTIME_PREFS_CURRENT, current)
            .putString(LIVE_RUNTIME_PREFS_PREVIOUS, previous)
            .putLong(LIVE_RUNTIME_PREFS_CURRENT_CODE, versionCode)
            .putLong(LIVE_RUNTIME_PREFS_PREVIOUS_CODE, previousCode)
            .apply()
    }

    fun readState(): JSONObject {
        return try {
            // A missing, unreadable or unparsable file yields an empty object, so every getter
            // falls back to prefs.
            if (!stateFile.isFile) JSONObject() else JSONObject(stateFile.readText())
        } catch (_: Exception) {
            JSONObject()
        }
    }

    fun getStagingDir(version: String): File {
        // Each run of characters other than letters, digits, "_", "." or "-" becomes a single "_".
        // For example, "1.2/beta 3" becomes "1.2_beta_3".
        val safe = version.replace(Regex("[^\\w.\\-]+"), "_")
        return File(packagesDir, "$safe.staging")
    }

    fun getVersionDir(version: String): File {
        val safe = version.replace(Regex("[^\\w.\\-]+"), "_")
        return File(packagesDir, safe)
    }

    fun isVersionValid(version: String): Boolean {
        val dir = getVersionDir(version)
        if (!dir.isDirectory) return false
        val manifest = File(dir, "manifest.json")
        val index = File(dir, "index.html")
        return manifest.isFile && index.isFile
    }

    /**
     * 删除不在 [keep] 中的 packages/ 下的任何版本目录。接受规范版本；staging 目录名后缀为 ".staging" 视为未保留。
     */
    fun pruneVersions(keep: Set<String>) {
        // A null listing means nothing is deleted.
        val children = packagesDir.listFiles() ?: return
        for (child in children) {
            if (!child.isDirectory) continue
            val versionName = child.name.removeSuffix(".staging")
            // Staging directories are always deleted, whatever keep holds. Example: with keep
            // {"2.0"}, "2.0" stays while "2.0.staging" and "1.9" are removed.
            val shouldDelete = child.name.endsWith(".staging") || !keep.contains(versionName)
            if (shouldDelete && child.exists()) {
                // Children are deleted before their parents so each directory is empty when its
                // turn comes. Delete results are ignored.
                child.walkBottomUp().forEach { it.delete() }
            }
        }
    }

    companion object {
        private const val LIVE_RUNTIME_BASE_DIR = "live_runtime"
        private const val LIVE_RUNTIME_PACKAGES_DIR = "packages"
        private const val LIVE_RUNTIME_DOWNLOAD_DIR = "download"
        private const val LIVE_RUNTIME_STATE_FILE = "state.json"
        private const val LIVE_RUNTIME_PREFS = "live_runtime_state"
        private const val LIVE_RUNTIME_CURRENT = "current"
        private const val LIVE_RUNTIME_PREVIOUS = "previous"
        private const val LIVE_RUNTIME_PREFS_CURRENT = "current_version"
        private const val LIVE_RUNTIME_PREFS_PREVIOUS = "previous_version"
        private const val LIVE_RUNTIME_PREFS_CURRENT_CODE = "current_version_code"
        private const val LIVE_RUNTIME_PREFS_PREVIOUS_CODE = "previous_version_code"
    }
}
