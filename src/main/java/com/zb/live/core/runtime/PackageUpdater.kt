/*
 * Asks the server for the latest release and decides whether a switch is needed. If the package is
 * not already on disk, it downloads the zip to a fixed temp file and hands it to the installer
 * with the expected hash. It returns a RemotePackageInfo for the caller to record and never writes
 * state itself. A malformed release entry, a failed HTTP download or an install error propagates
 * as an exception.
 */
package com.zb.live.core.runtime

import com.zb.live.core.client.ClientReleaseInfo
import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.ApiClient
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * 通过 `/client/version` 检查服务端是否有新包；下载 `download_url` 后交给
 * [PackageInstaller.installZipPackage] 安装，并传入 `package_sha256`。
 */
class PackageUpdater(
    private val baseUrlProvider: () -> String,
    private val store: PackageStore,
    private val installer: PackageInstaller,
    private val onUpdateStart: (() -> Unit)? = null,
) {
    /**
     * One client per updater, with a 20 s connect timeout and 60 s read and write timeouts.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(LIVE_HTTP_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(LIVE_HTTP_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(LIVE_HTTP_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /**
     * 有需要切换的远程版本时返回 [RemotePackageInfo]（需要时已下载并安装），否则为 null。
     * 调用方随后通过 [PackageStore.writeState] 切换当前版本。
     */
    fun checkForUpdate(currentCode: Long, currentVersion: String): RemotePackageInfo? {
        // Fires on every check, before the base URL is validated, so it runs even when the check
        // is skipped.
        onUpdateStart?.invoke()
        // Trailing slashes are trimmed so that a base ending in "/" joins the prefix with a single
        // slash.
        val baseUrl = baseUrlProvider().trimEnd('/')
        if (baseUrl.isBlank()) {
            LiveLog.logWithError("PackageUpdater", "api base empty — skip version check")
            return null
        }
        val apiBase = "$baseUrl$LIVE_USER_API_PREFIX"
        // The request is built with no token and auth = false.
        val apiClient = ApiClient(baseUrl = apiBase, tokenProvider = { null })
        val endpoint = "/client/version"
        val raw = apiClient.request(
            method = "GET",
            path = endpoint,
            query = JSONObject().apply {
                put("platform", "android")
                // Negative local codes are sent as 0.
                put("version_code", currentCode.coerceAtLeast(0))
            },
            body = null,
            auth = false,
        )
        val data = ApiClient.unwrapData(raw)
        val latest = data.optJSONObject("latest")
        val platform = data.optString("platform")
        val serverCurrentCode = data.optLong("current_version_code", 0L)
        val updateAvailable = data.optBoolean("update_available", false)
        val forceUpdate = data.optBoolean("force_update", false)
        // If latest is present but lacks version_name or download_url, this throws and aborts the
        // update. An absent latest gives a null release.
        val release = latest?.let {
            val versionName = it.optString("version_name").takeIf(String::isNotBlank)
                ?: throw IllegalStateException("client/version latest missing version_name")
            val downloadUrl = it.optString("download_url").takeIf(String::isNotBlank)
                ?: throw IllegalStateException("client/version latest missing download_url")
            ClientReleaseInfo(
                platform = it.optString("platform"),
                versionName = versionName,
                versionCode = it.optLong("version_code", 0L),
                minSupportedVersionCode = it.optLong("min_supported_version_code", 0L),
                downloadUrl = downloadUrl,
                packageSha256 = it.optString("package_sha256").lowercase(),
                packageSizeBytes = it.optLong("package_size_bytes", 0L),
                releaseNotes = it.optString("release_notes"),
                publishedAt = it.optLong("published_at", 0L),
            )
        }
        LiveLog.logIfEnabled(
            "PackageUpdater",
            "client/version update_available=$updateAvailable force_update=$forceUpdate latest=${release?.versionName}",
        )
        if (release == null) {
            LiveLog.logInfo("PackageUpdater", "no published release — keep current")
            return null
        }
        // Either flag from the server is enough to continue.
        if (!updateAvailable && !forceUpdate) {
            LiveLog.logInfo("PackageUpdater", "update not available")
            return null
        }
        val remote = RemotePackageInfo(
            version = release.versionName,
            versionCode = release.versionCode,
            downloadUrl = release.downloadUrl,
            sha256 = release.packageSha256,
            forceUpdate = forceUpdate,
            minSupportedVersionCode = release.minSupportedVersionCode,
        )
        LiveLog.logInfo(
            "PackageUpdater",
            "remote version=${remote.version} code=${remote.versionCode} current=$currentVersion code=$currentCode force=${remote.forceUpdate}",
        )
        if (!remote.forceUpdate) {
            // A non-forced downgrade is ignored only when both codes are positive. Example:
            // current 12 and remote 10 return null, while a forced remote 10 continues.
            if (currentCode > 0 && remote.versionCode > 0 && remote.versionCode < currentCode) {
                LiveLog.logInfo("PackageUpdater", "ignore non-forced remote downgrade")
                return null
            }
        }
        // Being up to date requires both the code and the name to match. The same name with a
        // different code falls through.
        if (remote.versionCode > 0 && remote.versionCode == currentCode && remote.version == currentVersion) {
            LiveLog.logInfo("PackageUpdater", "already up to date")
            return null
        }
        // 版本名相同且包已在磁盘上：只刷新版本号，无需重新下载
        val sameVersionName = remote.version == currentVersion
        // No download is needed; the caller's writeState records the new code for the existing
        // directory.
        if (sameVersionName && store.isVersionValid(remote.version)) {
            LiveLog.logInfo("PackageUpdater", "same version name already on disk, refresh code only")
            return remote
        }
        // A different version already present and valid is switched to without downloading.
        if (store.isVersionValid(remote.version)) {
            LiveLog.logInfo("PackageUpdater", "remote version already on disk, switch only")
            return remote
        }
        // The fixed temp path is cleared first so a leftover file is not appended to or reused.
        val tmp = File(store.getDownloadDir(), "package.tmp.zip")
        if (tmp.exists()) tmp.delete()
        LiveLog.logInfo("PackageUpdater", "download ${remote.downloadUrl}")
        val request = Request.Builder().url(remote.downloadUrl).get().build()
        // A non-2xx status or a missing body throws. The body is copied to disk completely before
        // installation.
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("download http ${response.code}")
            }
            val body = response.body ?: throw IllegalStateException("download empty body")
            tmp.parentFile?.mkdirs()
            FileOutputStream(tmp).use { out ->
                body.byteStream().use { input ->
                    input.copyTo(out)
                }
            }
        }
        LiveLog.logInfo("PackageUpdater", "download done size=${tmp.length()}")
        try {
            installer.installZipPackage(
                version = remote.version,
                zipFile = tmp,
                expectedSha256 = remote.sha256,
            )
        } finally {
            // The temp zip is removed whether the install succeeds or throws. An exception still
            // propagates to the caller.
            tmp.delete()
        }
        // Returned only after a successful install.
        return remote
    }

    companion object {
        private const val LIVE_HTTP_CONNECT_TIMEOUT_SECONDS = 20L
        private const val LIVE_HTTP_READ_TIMEOUT_SECONDS = 60L
        private const val LIVE_HTTP_WRITE_TIMEOUT_SECONDS = 60L
        /**
         * Appended to the trimmed base URL to form the API root that ApiClient uses.
         */
        private const val LIVE_USER_API_PREFIX = "/user/api/v1"
    }
}
