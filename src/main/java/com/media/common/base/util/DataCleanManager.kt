/*
 * Formats a byte count with 1024 as the step between B, KB, MB and GB, using one decimal place and
 * dropping a trailing .0.
 */
package com.media.common.base.util

import java.util.Locale

object DataCleanManager {

    // 字节数转为可读大小，如 1536 -> 1.5KB
    fun formatSize(size: Long): String {
        val kb = size / 1024.0
        // Sizes under 1024, negatives included, print as whole bytes: 500 gives "500B".
        if (kb < 1) return "${size}B"
        val mb = kb / 1024
        if (mb < 1) return String.format(Locale.US, "%.1fKB", kb).replace(".0KB", "KB")
        val gb = mb / 1024
        if (gb < 1) return String.format(Locale.US, "%.1fMB", mb).replace(".0MB", "MB")
        return String.format(Locale.US, "%.1fGB", gb).replace(".0GB", "GB")
    }

    fun formatSize(size: Int): String = formatSize(size.toLong())
}
