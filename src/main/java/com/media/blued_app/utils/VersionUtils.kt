/*
 * Decides whether one dotted version string is newer than another by comparing the leading digits
 * of each segment in order.
 */
package com.media.blued_app.utils

/**
 * 版本号比较工具类
 */
object VersionUtils {
    /**
     * 比较版本号，判断新版本是否更新
     * @param newVersion 新版本号
     * @param currentVersion 当前版本号
     * @return true表示新版本更新，false表示新版本不更新
     */
    fun isNewerVersion(newVersion: String, currentVersion: String): Boolean {
        // Identical strings are never newer.
        if (newVersion == currentVersion) return false

        val newParts = newVersion.split(".")
        val currentParts = currentVersion.split(".")

        val minLength = minOf(newParts.size, currentParts.size)

        // 比较每个部分
        for (i in 0 until minLength) {
            // For "1.10" against "1.9", 10 - 9 > 0 gives true; segments without leading digits
            // count as 0, so "1.3.0" is newer than "1.3" only by length.
            val partDiff = number(newParts[i]) - number(currentParts[i])
            if (partDiff != 0) {
                return partDiff > 0
            }
        }

        // 如果前面部分都相同，比较长度（如 1.3.255.1 > 1.3.255）
        return newParts.size > currentParts.size
    }

    // 取每段开头的数字："4-beta" -> 4，空段 -> 0
    private fun number(part: String): Int = part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0
}
