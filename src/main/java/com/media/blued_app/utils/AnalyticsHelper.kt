/*
 * Builds analytics SDK event objects from app data and passes each to
 * AnalyticsSdk.getInstance().track. Methods that take a Context find the page through
 * getPageRoute, which unwraps the Context to an Activity and reads its PageRoute annotation; when
 * none is found they return without tracking. Page views share the mutable lastPageKey and
 * lastPageName: each trackPageView stores the page it just reported, so the next call without an
 * explicit referrer names that page, and the order of calls decides the referrer chain.
 * reportUserIdentity pushes the uid and the VIP or normal type to UserManager, apart from any
 * event.
 */
package com.media.blued_app.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.AdClickEvent
import com.datapluse.analyticssdk.entity.AdImpressionEvent
import com.datapluse.analyticssdk.entity.AdvertisingEvent
import com.datapluse.analyticssdk.entity.AppInstallEvent
import com.datapluse.analyticssdk.entity.AppPageViewEvent
import com.datapluse.analyticssdk.entity.KeywordClickEvent
import com.datapluse.analyticssdk.entity.NovelEvent
import com.datapluse.analyticssdk.entity.VideoEvent
import com.datapluse.analyticssdk.entity.VideoMetadata
import com.datapluse.analyticssdk.enums.AdTypeEnum
import com.datapluse.analyticssdk.enums.ClickItemTypeEnum
import com.datapluse.analyticssdk.enums.ReadBehaviorEnum
import com.datapluse.analyticssdk.enums.UserTypeEnum
import com.datapluse.analyticssdk.enums.VideoContentTypeEnum
import com.datapluse.analyticssdk.enums.VideoEventEnum
import com.datapluse.analyticssdk.manager.UserManager
import com.datapluse.analyticssdk.utils.AnalyticsUtils
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.AdBean
import com.media.common.base.core.BaseActivity
import java.util.UUID

object AnalyticsHelper {

    /** Callers reach this object as AnalyticsHelper.instance too. */
    val instance: AnalyticsHelper get() = this

    /**
     * Follows baseContext links until it meets an Activity, returning null when the chain ends in
     * a context that is neither. The Activity branch must stay first because an Activity is itself
     * a ContextWrapper; swapping the branches would step past it into its base context.
     */
    fun Context.unwrapActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.unwrapActivity()
        else -> null
    }

    /**
     * A BaseActivity is looked up through the class its pageClass() returns, any other activity
     * through its runtime class; the result is null for no activity, a null pageClass(), or a
     * class without PageRoute.
     */
    fun getPageRoute(context: Context): PageRoute? {
        val activity = context.unwrapActivity()
        val pageClass = when (activity) {
            null -> null
            is BaseActivity<*> -> activity.pageClass()
            else -> activity.javaClass
        } ?: return null
        return pageClass.getAnnotation(PageRoute::class.java)
    }

    fun reportUserIdentity() {
        // Each fallback fires only on null, not on empty: an empty uid in storedUserInfo2 stops
        // the chain and leads to the type-only branch below instead of trying the token or the SDK
        // uid.
        val uid = GlobalData.storedUserInfo2?.uid
            ?: GlobalData.storedToken2?.uid
            ?: AnalyticsUtils.getUid()
        val userType = if (GlobalData.storedUserInfo2?.isVip == true) {
            UserTypeEnum.VIP
        } else {
            UserTypeEnum.NORMAL
        }
        // Without a usable uid only the user type is sent to UserManager.
        if (uid.isNullOrEmpty()) {
            UserManager.updateUserType(userType)
            return
        }
        UserManager.setUserIdAndType(uid, userType)
    }

    fun trackAdClick(
        context: Context,
        adId: String,
        adName: String,
        adPosition: String,
        adChannel: String,
        adSource: String
    ) {
        // No route means the click is dropped silently; the route's key and name become the
        // event's page fields.
        val route = getPageRoute(context) ?: return
        val page = route.key
        val field = route.name
        val event = AdClickEvent(
                page,
                field,
                adId.orEmpty(),
                adName,
                adPosition,
                adChannel,
                adSource
        )
        AnalyticsSdk.getInstance().track(event)
    }

    fun trackAdImpression(
        pageKey: String,
        pageName: String,
        adId: String,
        adName: String,
        adPosition: String,
        adType: AdTypeEnum,
        adSource: String
    ) {
        val event = AdImpressionEvent(
                pageKey,
                pageName,
                adId,
                adName,
                adPosition,
                adType,
                adSource
        )
        AnalyticsSdk.getInstance().track(event)
    }

    fun trackAdImpressionByContext(
        context: Context,
        adId: String,
        adName: String,
        adPosition: String,
        adType: AdTypeEnum
    ) {
        // Pages without a route are skipped, and adSource is always empty on this path.
        val route = getPageRoute(context) ?: return
        trackAdImpression(
                pageKey = route.key,
                pageName = route.name,
                adId = adId,
                adName = adName,
                adPosition = adPosition,
                adType = adType,
                adSource = ""
        )
    }


    fun trackAdvertising(
        ad: AdBean,
        adPosition: String,
        adPositionName: String,
        adType: String
    ) {
        // Blank and null both count as missing. The source falls back to adType; the name tries
        // name, then title, then adPositionName; the id tries id, then key, then adType. Example:
        // id null, key "k1", name "" and title "T" give source "k1", name "T" and id "k1".
        val adSoure = ad.key.takeIf { !it.isNullOrBlank() } ?: adType
        val adName =
                ad.name.takeIf { !it.isNullOrBlank() } ?: ad.title.takeIf { !it.isNullOrBlank() } ?: adPositionName
        val adId = ad.id.takeIf { !it.isNullOrBlank() } ?: ad.key.takeIf { !it.isNullOrBlank() } ?: adType
        val event = AdvertisingEvent(adPosition, adSoure, adName, adId)
        AnalyticsSdk.getInstance().track(event)
    }

    fun trackAppInstall(traceId: String) {
        // A blank traceId or the literal "none" is replaced by a new random UUID, so every such
        // call reports a different id.
        val idfa = traceId.takeIf { it.isNotBlank() && it != "none" } ?: UUID.randomUUID().toString()
        val event = AppInstallEvent(idfa)
        AnalyticsSdk.getInstance().track(event)
    }

    fun trackKeywordClick(
        keyword: String,
        contentId: String,
        clickItemType: ClickItemTypeEnum,
        position: Int
    ) {
        // The position is shifted by one before sending, so position 0 is reported as 1.
        val event = KeywordClickEvent(
                keyword,
                contentId,
                clickItemType,
                position + 1
        )
        AnalyticsSdk.getInstance().track(event)
    }

    fun trackNovelRead(
        novelId: String,
        novelName: String,
        novelTypeId: String,
        novelTypeName: String,
        novelTagKey: String,
        novelTagName: String,
        chapterIndex: Int,
        chapterCount: Int,
        readBehavior: ReadBehaviorEnum,
        readSource: String
    ) {
        // The last NovelEvent argument is always an empty string here.
        val event = NovelEvent(
                novelId,
                novelName,
                novelTypeId,
                novelTypeName,
                novelTagKey,
                novelTagName,
                chapterIndex,
                chapterCount,
                readBehavior,
                readSource,
                ""
        )
        AnalyticsSdk.getInstance().track(event)
    }

    /**
     * Key and name of the page most recently passed to the long trackPageView; both start empty,
     * so the first page view in the process has an empty referrer unless one is given.
     */
    var lastPageKey = ""
    var lastPageName = ""

    fun trackPageView(
        userType: String = "",
        pageKey: String,
        pageName: String,
        referrerPageKey: String = "",
        referrerPageName: String = "",
        currentPageKey: String = "",
        currentPageName: String = "",
        pageIndex: Int = 0,
        recommendTraceId: String = ""
    ) {
        // An empty userType becomes the VIP or NORMAL label from stored user info, following the
        // same rule as reportUserIdentity.
        val finalUserType = userType.ifEmpty {
            if (GlobalData.storedUserInfo2?.isVip == true) {
                UserTypeEnum.VIP.label
            } else {
                UserTypeEnum.NORMAL.label
            }
        }
        // Empty referrer and target arguments default to the previous page and to this page.
        // Example: trackPageView(pageKey = "A", pageName = "a") followed by trackPageView(pageKey
        // = "B", pageName = "b") gives the second event referrer A/a and target B/b.
        val finalRefPageId = referrerPageKey.ifEmpty { lastPageKey }
        val finalRefPageName = referrerPageName.ifEmpty { lastPageName }
        val finalToPageId = currentPageKey.ifEmpty { pageKey }
        val finalToPageName = currentPageName.ifEmpty { pageName }
        val event = AppPageViewEvent(
                finalUserType,
                pageKey,
                pageName,
                finalRefPageId,
                finalRefPageName,
                finalToPageId,
                finalToPageName,
                pageIndex,
                recommendTraceId
        )
        AnalyticsSdk.getInstance().track(event)
        // Stored only after tracking, so the event carries the previous page rather than itself;
        // pageKey is stored even when an explicit referrer or currentPageKey was passed.
        lastPageKey = pageKey
        lastPageName = pageName
    }

    // 页面没有 @PageRoute 时按路由上报（userType 为空时按会员状态取）
    fun trackPageView(userType: String?, pageKey: String, pageName: String, pageIndex: Int, recommendTraceId: String? = null) =
        trackPageView(userType ?: "", pageKey, pageName, pageIndex = pageIndex, recommendTraceId = recommendTraceId ?: "")

    /**
     * Classes without PageRoute report nothing; the referrer and user type fall back as in the
     * long trackPageView.
     */
    fun trackPageViewByClass(pageClass: Class<*>, pageIndex: Int) {
        pageClass.getAnnotation(PageRoute::class.java)?.let {
            trackPageView(
                pageKey = it.key,
                pageName = it.name,
                pageIndex = pageIndex
            )
        }
    }


    /**
     * 视频行为埋点
     * @param videoId 视频唯一标识
     * @param videoName 视频名称
     * @param videoTypeId 视频类型id
     * @param videoTypeName 视频类型名称
     * @param videoTagKey 视频标签id
     * @param videoTagName 视频标签名称
     * @param behaviorTime 行为时间
     * @param watchTime 播放行为时间
     * @param pageIndex 当前所在第几页
     * @param videoEvent 视频行为
     * @param videoContentType 内容类别
     * @param videoTraceId 视频唯一标识
     */
    fun trackVideoEvent(
        videoId: String,
        videoName: String,
        videoTypeId: String,
        videoTypeName: String,
        videoTagKey: String,
        videoTagName: String,
        behaviorTime: Int,
        watchTime: Int,
        pageIndex: Int,
        videoEvent: VideoEventEnum,
        videoContentType: VideoContentTypeEnum,
        videoTraceId: String
    ) {
        val videoMetadata = VideoMetadata(
            videoId, videoName,
            videoTypeId, videoTypeName,
            videoTagKey, videoTagName
        )
        // The last VideoEvent argument is always an empty string; the six identity fields travel
        // grouped in videoMetadata.
        val event = VideoEvent(
            videoMetadata,
            behaviorTime,
            watchTime,
            pageIndex,
            videoEvent,
            videoContentType,
            videoTraceId,
            ""
        )
        AnalyticsSdk.getInstance().track(event)
    }

}
