// Stand-in for the datapluse analytics SDK's event entities (private SDK, served by no registry).
package com.datapluse.analyticssdk.entity

import com.datapluse.analyticssdk.enums.ClickItemTypeEnum
import com.datapluse.analyticssdk.enums.ReadBehaviorEnum
import com.datapluse.analyticssdk.enums.VideoContentTypeEnum
import com.datapluse.analyticssdk.enums.VideoEventEnum

/** What AnalyticsSdk.track takes. */
abstract class AnalyticsEvent(val name: String)

data class PageClickEvent(
    val pageKey: String, val pageName: String, val action: String, val type: String, val second: Int,
    val hasData: Boolean, val toPageId: String, val fromPageId: String, val extra: String
) : AnalyticsEvent("page_click")

data class NavigationEvent(val navigationKey: String, val navigationName: String) : AnalyticsEvent("navigation")

data class AdClickEvent(
    val pageKey: String, val pageName: String, val adId: String, val adName: String, val adPosition: String,
    val adChannel: String, val adSource: String
) : AnalyticsEvent("ad_click")

data class AdImpressionEvent(
    val pageKey: String, val pageName: String, val adId: String, val adName: String, val adPosition: String,
    val adType: com.datapluse.analyticssdk.enums.AdTypeEnum, val adSource: String
) : AnalyticsEvent("ad_impression")

data class AdvertisingEvent(val adPosition: String, val adSource: String, val adName: String, val adId: String) :
    AnalyticsEvent("advertising")

data class AppInstallEvent(val idfa: String) : AnalyticsEvent("app_install")

data class AppPageViewEvent(
    val userType: String, val pageKey: String, val pageName: String, val refPageId: String, val refPageName: String,
    val toPageId: String, val toPageName: String, val pageIndex: Int, val recommendTraceId: String
) : AnalyticsEvent("page_view")

data class KeywordClickEvent(
    val keyword: String, val keywordSource: String, val clickItemType: ClickItemTypeEnum, val position: Int
) : AnalyticsEvent("keyword_click")

data class NovelEvent(
    val novelId: String, val novelName: String, val typeId: String, val typeName: String, val tagKey: String,
    val tagName: String, val chapterIndex: Int, val chapterCount: Int, val readBehavior: ReadBehaviorEnum,
    val readSource: String, val extra: String
) : AnalyticsEvent("novel")

data class ComicEvent(
    val contentId: String, val contentType: String, val typeId: String, val typeName: String, val tagKey: String,
    val tagName: String, val progress: Int, val pageNumber: Int, val readBehavior: ReadBehaviorEnum,
    val chapterId: String, val extra: String
) : AnalyticsEvent("comic")

data class VideoMetadata(
    val videoId: String, val videoName: String, val typeId: String, val typeName: String, val tagKey: String,
    val tagName: String
)

data class VideoEvent(
    val metadata: VideoMetadata, val behaviorTime: Int, val watchTime: Int, val pageIndex: Int,
    val videoEvent: VideoEventEnum, val contentType: VideoContentTypeEnum, val traceId: String, val extra: String
) : AnalyticsEvent("video")
