/*
 * Each call to read wraps commonFields() in a new snapshot, with no caching.
 */
package com.media.blued_app.analytics

/**
 * 读取统计 SDK 当前的公共字段。
 */
internal class AnalyticsContextSource {
    fun read(): AnalyticsContextSnapshot = AnalyticsContextSnapshot(AnalyticsRequestContext.commonFields())
}
