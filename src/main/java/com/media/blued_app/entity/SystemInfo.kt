/*
 * Holds the app's server-supplied configuration. Gson maps it from JSON through the
 * @SerializedName keys, and it is Parcelable so it can be passed between Android components. The
 * fields cover version info, upload endpoints and limits, ads, navigation tab lists, notices and
 * tokens. The two version checks read minVersion or version, fall back to the installed version
 * name from AppUtils when that field is null, and hand both strings to
 * VersionUtils.isNewerVersion. hasNewVersion, needUpdate and isMustUpdate only forward to those
 * two checks, and isMustUpdate recomputes on every read because it has no backing field.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import com.blankj.utilcode.util.AppUtils
import com.google.gson.annotations.SerializedName
import com.media.blued_app.attribution.AttributionAck
import com.media.blued_app.utils.VersionUtils
import com.media.straw.berry.entity.NoticeBean
import kotlinx.parcelize.Parcelize

@Parcelize
class SystemInfo(
    @SerializedName("version")                  val version: String?,
    @SerializedName("min_version")              val minVersion: String?,
    @SerializedName("version_description")      val versionDescription: String?,
    @SerializedName("download_url")             val downloadUrl: String?,
    @SerializedName("site_url")                 val siteUrl: String?,
    @SerializedName("can_use")                  val canUse: Boolean,
    @SerializedName("error_msg")                val errorMsg: String?,
    @SerializedName("short_filter")             val shortFilter: String?,
    @SerializedName("service_link")             val serviceLink: String?,
    @SerializedName("group_link")               val groupLink: String?,
    @SerializedName("douyin_recommend_filter")  val douyinRecommendFilter: String?,
    @SerializedName("service_email")            val serviceEmail: String?,
    @SerializedName("cdn_header")               val cdnHeader: String?,
    @SerializedName("upload_url")               val uploadUrl: String?,
    @SerializedName("upload_token")             val uploadToken: String?,
    @SerializedName("upload_image_url")         val uploadImageUrl: String?,
    @SerializedName("upload_file_url")          val uploadFileUrl: String?,
    @SerializedName("upload_file_query_url")    val uploadFileQueryUrl: String?,
    @SerializedName("upload_image_max_length")  val uploadImageMaxLength: Int,
    @SerializedName("upload_file_max_length")  val uploadFileMaxLength: Int,
    @SerializedName("ad_auto_jump")             val adAutoJump: Boolean,
    @SerializedName("is_verify")                val isVerify: Boolean,
    @SerializedName("ad_show_time")             val adShowTime: Int,
    @SerializedName("domains")                  val domains: List<String>?,
    @SerializedName("ad")                       val ad: List<AdBean>?,
    @SerializedName("bottom_ad")                val bottomAd: List<AdBean>?,
    @SerializedName("layer")                    val layer: List<TypeAdBean>?,
    @SerializedName("app_menu")                 val appMenu: List<AppMenu>?,
    @SerializedName("post_nav")                 val postNav: List<TopTabItem>?,
    @SerializedName("video_sort")               val videoSort: List<TopTabItem>?,
    @SerializedName("short_nav")                val shortNav: List<TopTabItem>?,
    @SerializedName("novel_nav")                val novelNav: List<TopTabItem>?,
    @SerializedName("app_nav")                  val appNav: List<TopTabItem>?,
    @SerializedName("comics_nav")               val comicsNav: List<TopTabItem>?,
    @SerializedName("douyin_find_nav")          val douyinFindNav: List<TopTabItem>?,
    @SerializedName("cartoon_video_nav")        val cartoonVideoNav: List<TopTabItem>?,
    @SerializedName("movie_nav")                val movieNav: List<TopTabItem>?,
    @SerializedName("bl_nav")                   val blNav: List<TopTabItem>?,
    @SerializedName("dark_video_nav")           val darkVideoNav: List<TopTabItem>?,
    @SerializedName("normal_video_nav")         val normalVideoNav: List<TopTabItem>?,
    @SerializedName("resource_nav")         val resourceNav: List<TopTabItem>?,
    @SerializedName("notice")                   val notice: String?,
    @SerializedName("kouling")                  val kouling: KouLing?,
    @SerializedName("account_login_tips")       val accountLoginTips: String?,
    @SerializedName("movie_notice")             val movieNotice: NoticeBean?,
    @SerializedName("post_notice")              val postNotice: NoticeBean?,
    @SerializedName("token")                    val token: Token?,
    @SerializedName("withdraw_tips")            val withdrawTips: String?,
    @SerializedName("dark_tips")                val darkTips: String?,
    @SerializedName("debug_key")                val debugKey: String?,
    @SerializedName("game_url")                 val gameUrl: String?,
    @SerializedName("game_ico")                 val gameIco: String?,
    @SerializedName("center_data_sdk")          val centerDataSdk: AnalyticsSdkAppId?,
    @SerializedName("attribution")              val attribution: AttributionAck?,
    @SerializedName("app_menu_protocol")        val appMenuProtocol: Int?,
) : Parcelable {

    // Compares the server's minimum version (or the installed one if absent) with the installed version
    fun isMinVersionSupported(): Boolean {
        // When the server sends no minimum, both arguments become the installed version name, so
        // the result then depends only on how isNewerVersion treats two equal strings.
        val minAppVersion = minVersion ?: AppUtils.getAppVersionName()
        val appVersion = AppUtils.getAppVersionName()

        // Argument order matters here: the server minimum goes first and the installed version
        // second, which is the reading the comment on isMustUpdate relies on.
        return VersionUtils.isNewerVersion(minAppVersion, appVersion)
    }

    // Compares the server's latest version (or the installed one if absent) with the installed version
    fun isVersionSupported(): Boolean {
        // This uses the same fallback as the minimum check: a null version makes both sides the
        // installed version name.
        val versionName = version ?: AppUtils.getAppVersionName()
        val appVersion = AppUtils.getAppVersionName()

        // The server's latest version goes first and the installed version second. hasNewVersion
        // and needUpdate both return exactly this result.
        return VersionUtils.isNewerVersion(versionName, appVersion)
    }

    // 服务端最新版本比已安装的新：有新版本可更新
    fun hasNewVersion(): Boolean = isVersionSupported()

    // This is an alias of hasNewVersion, so it reports an optional update based on the latest
    // version, not the mandatory update that isMustUpdate derives from minVersion.
    fun needUpdate(): Boolean = hasNewVersion()

    // 服务端最低版本比已安装的新：必须更新
    val isMustUpdate: Boolean get() = isMinVersionSupported()
}
