package com.media.blued_app.analytics

/**
 * 统计 SDK 的公共字段（请求头）快照；为空表示 SDK 尚未就绪。
 */
internal class AnalyticsContextSnapshot(val headers: Map<String, Any?>)
