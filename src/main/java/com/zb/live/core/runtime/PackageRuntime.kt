/*
 * Decides which H5 package version the WebView loads and swaps in newer packages fetched in the
 * background. The store holds version state, the installer sets up the bundled package and reads
 * manifests, and the updater asks the server and downloads. getEntryUrl resolves the entry once
 * and caches it. runSilentUpdate calls getEntryUrl first so state is initialized, then inside
 * stateLock records the new version, deletes unneeded version directories and recomputes the
 * cached entry. stateLock keeps entry resolution and update application from interleaving their
 * reads and writes of store state.
 */
package com.zb.live.core.runtime

import android.content.Context
import com.zb.live.core.log.LiveLog
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * H5 包静默更新流程编排器。
 *
 *  - [PackageStore]              — 文件系统 + 状态持久化
 *  - [PackageInstaller]          — 内置包安装、清单读取、zip 包安装
 *  - [PackageUpdater]            — 远程版本检查 + 下载 + 交给安装器
 *
 * 调用 [getEntryUrl] 获取 WebView 入口（缓存的当前版本入口）。
 * 在后台调用 [runSilentUpdate] 检查并应用远程新包。
 */
class PackageRuntime(
    context: Context,
    baseUrlProvider: () -> String,
    onUpdateStart: (() -> Unit)? = null,
) {
    private val store = PackageStore(context.applicationContext)
    private val installer = PackageInstaller(context.applicationContext, store)
    private val updater = PackageUpdater(baseUrlProvider, store, installer, onUpdateStart)
    /**
     * Held around every read-then-write of store state in this class, so resolveEntryUrl and the
     * apply step of runSilentUpdate never run at the same time.
     */
    private val stateLock = Any()
    /**
     * Null until the first resolution. After that it is replaced only by runSilentUpdate after an
     * update is applied.
     */
    private val cachedEntry = AtomicReference<String?>(null)
    /**
     * The first caller sets this to true. Only an exception resets it, so after a successful or
     * no-change run, later calls return at once for the life of this object.
     */
    private val silentUpdateStarted = AtomicBoolean(false)

    /**
     * 幂等的初始化，可安全地多次调用；返回缓存的入口 URL，解析失败时回退到 asset 入口。
     */
    fun getEntryUrl(): String {
        // Lock-free fast path. The second check inside the lock covers threads that raced past
        // this one, so resolution runs at most once here.
        cachedEntry.get()?.let { return it }
        synchronized(stateLock) {
            cachedEntry.get()?.let { return it }
            // Any Throwable falls back to the asset URL, and that fallback is cached as well.
            // Later calls do not retry unless an update replaces the cache.
            val entry = try {
                resolveEntryUrl()
            } catch (t: Throwable) {
                LiveLog.logThrowable("PackageRuntime", "ensureReady failed, asset fallback", t)
                LIVE_H5_ASSET_ENTRY
            }
            cachedEntry.set(entry)
            return entry
        }
    }

    /**
     * 运行静默网络更新；同一时间只启动一次，失败后允许再次执行。应用新版本时通过 [PackageStore.writeState]
     * 切换状态，并刷新 [getEntryUrl] 的缓存入口。
     */
    fun runSilentUpdate() {
        if (!silentUpdateStarted.compareAndSet(false, true)) {
            LiveLog.logIfEnabled("PackageRuntime", "silent update already started — skip")
            return
        }
        try {
            // Ensures a current version has been written, by installing the bundled package if
            // needed, before the state below is read.
            getEntryUrl()
            val (currentVersion, currentCode) = synchronized(stateLock) {
                (store.getCurrentVersion() ?: "") to store.getCurrentVersionCode()
            }
            LiveLog.logInfo("PackageRuntime", "silent update start current=$currentVersion code=$currentCode")
            // With no recorded current version, the bundled package's version name is what gets
            // compared against the server.
            val checkVersion = currentVersion.ifBlank { installer.installBundledPackage() }
            // Null means there is nothing to switch to. Returning here keeps the started flag set.
            val update = updater.checkForUpdate(currentCode, checkVersion) ?: run {
                LiveLog.logInfo("PackageRuntime", "silent update: no change")
                return
            }
            synchronized(stateLock) {
                // Re-read under the lock. The value read earlier is used only if the store now has
                // none.
                val previous = store.getCurrentVersion() ?: currentVersion
                // Passing the outgoing current as previous lets writeState carry its version code
                // over into previousVersionCode.
                store.writeState(update.versionCode, update.version, previous)
                // A failure here is ignored; the bundled version is then just left out of the keep
                // set.
                val bundled = runCatching { installer.installBundledPackage() }.getOrNull()
                // Example: current "2.1.0", previous "2.0.0" and bundled "2.0.0" give
                // {"2.1.0","2.0.0"}. Every other version directory and every staging directory is
                // deleted.
                val keep = listOfNotNull(
                    store.getCurrentVersion(),
                    store.getPreviousVersion(),
                    bundled,
                ).filter { it.isNotBlank() }.toSet()
                store.pruneVersions(keep)
                // Recomputed from the new state. resolveEntryUrl may itself rewrite state, for
                // example to switch to the bundled package when its code is higher and the current
                // directory exists.
                cachedEntry.set(resolveEntryUrl())
                LiveLog.logInfo(
                    "PackageRuntime",
                    "silent update applied current=${update.version} code=${update.versionCode} previous=$previous entry=${cachedEntry.get()}",
                )
            }
        } catch (t: Throwable) {
            LiveLog.logWithError("PackageRuntime", "silent update failed, keep current: ${t.message}")
            // Only a failure re-arms the flag, so a later call can retry.
            silentUpdateStarted.set(false)
        }
    }

    private fun resolveEntryUrl(): String {
        // The bundled package is installed on every resolution. Its manifest supplies the fallback
        // version and code.
        val bundled = installer.installBundledPackage()
        val bundledManifest = installer.readManifest(bundled)
        var current = store.getCurrentVersion()
        // A missing current version, or one whose directory lacks manifest.json or index.html, is
        // replaced by the bundled version with no previous.
        if (current.isNullOrBlank() || !store.isVersionValid(current)) {
            store.writeState(bundledManifest.versionCode, bundled, previous = null)
            LiveLog.logInfo("PackageRuntime", "current → bundled $bundled")
            current = bundled
        }
        // Read after the possible rewrite above, so it matches the current version.
        val currentCode = store.getCurrentVersionCode()
        if (current != bundledManifest.version) {
            // bundled version differs — only switch when bundled is newer, its package is
            // valid on disk and the current version still has a package directory
            if (bundledManifest.versionCode > currentCode && store.isVersionValid(bundledManifest.version)) {
                // Only non-staging directories count. Their raw names are compared with the
                // current version string.
                val hasCurrentDirectory = store.getPackagesDir()
                    .listFiles()
                    ?.filter { it.isDirectory && !it.name.endsWith(".staging") }
                    ?.any { it.name == current } == true
                if (hasCurrentDirectory) {
                    store.writeState(bundledManifest.versionCode, bundledManifest.version, previous = current)
                    LiveLog.logInfo(
                        "PackageRuntime",
                        "bundled upgraded $current($currentCode) → ${bundledManifest.version}(${bundledManifest.versionCode})",
                    )
                }
            }
        } else if (currentCode != bundledManifest.versionCode) {
            // Same version name but a different stored code: the bundled manifest's code wins, and
            // the recorded previous version is kept.
            store.writeState(bundledManifest.versionCode, bundledManifest.version, previous = store.getPreviousVersion())
        }
        val finalVersion = store.getCurrentVersion() ?: bundled
        // Checked again because a stored current can still point at a directory that is
        // incomplete.
        if (!store.isVersionValid(finalVersion)) {
            LiveLog.logWithError("PackageRuntime", "current invalid, asset fallback")
            return LIVE_H5_ASSET_ENTRY
        }
        val finalManifest = installer.readManifest(finalVersion)
        // The manifest's entry is resolved relative to the version directory.
        val entryFile = File(store.getVersionDir(finalVersion), finalManifest.entry)
        if (!entryFile.isFile) {
            LiveLog.logWithError("PackageRuntime", "entry missing, asset fallback")
            return LIVE_H5_ASSET_ENTRY
        }
        val path = entryFile.absolutePath
        val scheme = if (path.startsWith("/")) "file://" else "file:///"
        val url = "$scheme$path"
        LiveLog.logInfo("PackageRuntime", "load package version=$finalVersion entry=$url")
        return url
    }

    companion object {
        private const val LIVE_H5_ASSET_ENTRY = "file:///android_asset/live_h5/index.html"
    }
}
