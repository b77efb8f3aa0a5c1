/*
 * Reads the version manifest beside the packaged H5 entry off the main thread. Then, on the main
 * thread, it hands the version to the bridge, derives the base URL and loads the entry into the
 * WebView. The generation number captured at creation lets a run that a newer load has superseded
 * be dropped.
 */
package com.zb.live.sdk

import android.content.Context
import android.net.Uri
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.runtime.LocalPackageManifest
import com.zb.live.core.runtime.RuntimeVersionInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 读取入口旁的 manifest.json 得到版本信息，再回主线程加载入口。 */
internal class ResolveAndLoadEntryTask(
    private val appContext: Context,
    private val fragment: LiveContainerFragment,
    private val loadGeneration: Int,
) {
    suspend operator fun invoke() {
        val packages = SdkRuntime.packages
        val entry = packages.getEntryUrl()
        val manifest = runCatching {
            val uri = Uri.parse(entry)
            if (uri.scheme != "file") return@runCatching null
            val path = uri.path ?: return@runCatching null
            val manifestPath = path.substringBeforeLast('/') + "/manifest.json"
            val text = if (!manifestPath.startsWith("/android_asset/")) {
                File(manifestPath).readText()
            } else {
                appContext.assets.open(manifestPath.substringAfter("/android_asset/"))
                    .bufferedReader()
                    .use { it.readText() }
            }
            LocalPackageManifest.fromJson(text)
        }.getOrNull()
        // A non-file entry, a missing file or a parse failure all leave manifest null, giving an
        // empty version and code 0.
        val versionInfo = RuntimeVersionInfo(
            h5Version = manifest?.version.orEmpty(),
            h5VersionCode = manifest?.versionCode ?: 0L,
        )

        withContext(Dispatchers.Main) {
            // Drop the result if the fragment is detached, its views are not ready, or a newer
            // load has changed the generation.
            if (!fragment.isAdded || !fragment.viewsReady || loadGeneration != fragment.entryLoadGeneration) return@withContext
            fragment.bridge.setVersionInfo(versionInfo)
            // base URL must keep a trailing slash
            fragment.h5BaseUrl = entry.substringBeforeLast('/').let {
                if (it.endsWith('/')) it else "$it/"
            }

            if (entry.contains("android_asset")) {
                fragment.h5BaseUrl = entry.substringBeforeLast('/') + "/"
            }
            fragment.webView.loadUrl(fragment.containerPage.appendToEntry(entry))
        }
    }
}
