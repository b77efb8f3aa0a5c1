/*
 * One shared string in an AtomicReference. It reads as null until something sets it.
 */
package com.media.blued_app.analytics

import java.util.concurrent.atomic.AtomicReference

internal object AnalyticsContextHeaders {
    // 最近一次就绪时的公共字段（toString 形式）
    val lastHeaders = AtomicReference<String>()
}
