/*
 * Installs H5 web packages into the per-version directories of PackageStore, either by copying the
 * bundled assets under live_h5 or by unpacking a downloaded zip. Both paths first clear a staging
 * directory and build the package there. They then check that the package has manifest.json and
 * index.html and that the manifest parses. Finally they delete the version directory and rename
 * staging onto it, falling back to copy-then-delete when the rename fails. readManifest reads an
 * installed manifest back, and the bundled path uses it to decide whether a reinstall is needed.
 */
package com.zb.live.core.runtime

import android.content.Context
import android.content.res.AssetManager
import com.zb.live.core.log.LiveLog
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * 本地/内置 H5 包安装器
 *
 * - [installBundledPackage]: 从 assets/live_h5 复制到 [PackageStore] 的版本目录
 * - [installZipPackage]: SHA-256 校验 → 解压（防 zip slip）→ 落盘
 */
class PackageInstaller(
    private val context: Context,
    private val packageStore: PackageStore
) {

    /**
     * 内置包已安装且版本号一致时跳过重复复制。
     *
     * @return 本地内置 H5 包版本号
     */
    fun installBundledPackage(): String {
        // Any failure to open or read the asset becomes null, so a missing file and a read error
        // both end in the same IllegalStateException.
        val mf = try {
            context.assets.open("live_h5/manifest.json").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        } ?: throw IllegalStateException("bundled manifest.json missing")
        val assetManifest = LocalPackageManifest.fromJson(mf)
        val version = assetManifest.version
        val assetCode = assetManifest.versionCode

        // A copy happens when the version directory is not valid, when the installed code differs,
        // or when the installed manifest cannot be read, because null never equals assetCode. For
        // example, installed code 3 and asset code 4 logs a refresh and recopies.
        if (packageStore.isVersionValid(version)) {
            val installedCode = runCatching { readManifest(version).versionCode }.getOrNull()
            if (installedCode == assetCode) {
                LiveLog.instance.logInfo("PackageInstaller", "bundled package already installed version=$version code=$assetCode")
                return version
            }
            LiveLog.instance.logInfo(
                "PackageInstaller",
                "bundled package refresh version=$version installedCode=${installedCode ?: 0} assetCode=$assetCode"
            )
        }

        val staging = packageStore.getStagingDir(version)
        // Clearing staging first keeps files left by an earlier failed attempt from mixing into
        // this package.
        staging.deleteRecursively()
        staging.mkdirs()

        copyAssets(context.assets, "live_h5", staging)
        validatePackageDir(staging)

        // The old directory is removed before the move so that no stale files from the previous
        // install survive next to the new ones.
        val finalDir = packageStore.getVersionDir(version)
        finalDir.deleteRecursively()
        if (!staging.renameTo(finalDir)) {
            copyRecursively(staging, finalDir)
            staging.deleteRecursively()
        }

        LiveLog.instance.logInfo("PackageInstaller", "bundled package installed version=$version code=$assetCode")
        return version
    }

    /** @throws IllegalStateException when checksum mismatches */
    fun installZipPackage(version: String, zipFile: File, expectedSha256: String) {
        // A blank expected hash does not stop the install; it is only logged, and the zip is
        // unpacked unchecked.
        if (expectedSha256.isBlank()) {
            LiveLog.instance.logWithError("PackageInstaller", "package_sha256 empty — skip checksum, version=$version", null)
        } else {
            val digest = MessageDigest.getInstance("SHA-256")
            zipFile.inputStream().use { input ->
                val buf = ByteArray(8192)
                var n: Int
                while (input.read(buf).also { n = it } > 0) {
                    digest.update(buf, 0, n)
                }
            }
            // Each byte becomes two lowercase hex digits, so 0x0A gives "0a" and the digest gives
            // 64 characters. The comparison ignores case, so an uppercase expected value also
            // matches.
            val actual = digest.digest().joinToString("") { "%02x".format(it) }
            if (!actual.equals(expectedSha256, ignoreCase = true)) {
                throw IllegalStateException("checksum mismatch expected=$expectedSha256 actual=$actual")
            }
        }

        val staging = packageStore.getStagingDir(version)
        staging.deleteRecursively()
        staging.mkdirs()

        ZipInputStream(zipFile.inputStream()).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val outFile = File(staging, entry.name)
                // Canonical paths resolve ".." and symlinks, so an entry such as "../x" lands
                // outside staging and is rejected. The added separator stops a sibling like
                // "staging2" from passing a bare prefix test.
                val canonicalBase = staging.canonicalFile
                val canonicalOut = outFile.canonicalFile
                if (!canonicalOut.path.startsWith(canonicalBase.path + File.separator) &&
                    canonicalOut != canonicalBase
                ) {
                    throw SecurityException("zip slip blocked: ${entry.name}")
                }
                if (entry.isDirectory) {
                    outFile.mkdirs()
                } else {
                    outFile.parentFile?.mkdirs()
                    FileOutputStream(outFile).use { fos ->
                        val buf = ByteArray(8192)
                        var n: Int
                        // Reads from the zip stream end at the end of the current entry, so each
                        // file gets only its own bytes.
                        while (zis.read(buf).also { n = it } > 0) {
                            fos.write(buf, 0, n)
                        }
                    }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }

        // 允许 zip 内单层子目录
        val children = staging.listFiles()?.filter { it.name != "." && it.name != ".." } ?: emptyList()
        // When the zip holds exactly one top-level directory containing index.html or
        // manifest.json, that directory's content becomes staging. It is moved to a sibling
        // "<name>.flatten", staging is removed, and then the sibling is renamed back. For example,
        // "dist/index.html" becomes "index.html".
        if (children.size == 1 && children[0].isDirectory) {
            val inner = children[0]
            if (File(inner, "index.html").isFile || File(inner, "manifest.json").isFile) {
                val flattened = File(staging.parentFile, "${staging.name}.flatten")
                flattened.deleteRecursively()
                inner.renameTo(flattened)
                staging.deleteRecursively()
                flattened.renameTo(staging)
            }
        }

        // Parsing happens here, before finalDir is deleted, so a malformed package throws and
        // leaves the installed version untouched.
        validatePackageDir(staging)

        val finalDir = packageStore.getVersionDir(version)
        finalDir.deleteRecursively()
        if (!staging.renameTo(finalDir)) {
            copyRecursively(staging, finalDir)
            staging.deleteRecursively()
        }

        LiveLog.instance.logInfo("PackageInstaller", "zip package installed version=$version")
    }

    fun readManifest(version: String): LocalPackageManifest {
        // Throws if the file is missing or the JSON is invalid, which is why installBundledPackage
        // wraps this call in runCatching.
        val mf = File(packageStore.getVersionDir(version), "manifest.json")
        return LocalPackageManifest.fromJson(mf.readText())
    }

    private fun validatePackageDir(dir: File) {
        // require throws IllegalArgumentException with the given message.
        require(File(dir, "manifest.json").isFile) { "package missing manifest.json" }
        require(File(dir, "index.html").isFile) { "package missing index.html" }
        LocalPackageManifest.fromJson(File(dir, "manifest.json").readText())
    }

    private fun copyAssets(assets: AssetManager, assetPath: String, destDir: File) {
        // An asset path that lists no children is treated as a single file to copy. Otherwise each
        // child is copied, recursing into children that list entries of their own.
        val list = assets.list(assetPath) ?: emptyArray()
        if (list.isEmpty()) {
            copyAssetFile(assets, assetPath, destDir)
            return
        }
        destDir.mkdirs()
        for (child in list) {
            // An empty root path yields bare child names rather than ones starting with a slash.
            val childPath = if (assetPath.isEmpty()) child else "$assetPath/$child"
            val childDest = File(destDir, child)
            val subList = assets.list(childPath) ?: emptyArray()
            if (subList.isEmpty()) {
                copyAssetFile(assets, childPath, childDest)
            } else {
                copyAssets(assets, childPath, childDest)
            }
        }
    }

    private fun copyAssetFile(assets: AssetManager, assetPath: String, destFile: File) {
        destFile.parentFile?.mkdirs()
        assets.open(assetPath).use { input ->
            FileOutputStream(destFile).use { output ->
                input.copyTo(output, bufferSize = 8192)
            }
        }
    }

    /**
     * Used only when renameTo fails; it rebuilds the directory tree file by file.
     */
    private fun copyRecursively(src: File, dst: File) {
        if (src.isDirectory) {
            dst.mkdirs()
            src.listFiles()?.forEach { copyRecursively(it, File(dst, it.name)) }
        } else {
            dst.parentFile?.mkdirs()
            src.inputStream().use { input ->
                dst.outputStream().use { output -> input.copyTo(output, bufferSize = 8192) }
            }
        }
    }

    /**
     * This private extension is used in place of the standard library's within this class. It
     * deletes children before their parents, and a path that does not exist is a no-op.
     */
    private fun File.deleteRecursively() {
        if (!exists()) return
        walkBottomUp().forEach { it.delete() }
    }
}
