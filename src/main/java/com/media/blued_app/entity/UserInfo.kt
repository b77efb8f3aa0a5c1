/*
 * User model read by Gson and passed in a Parcel. One follow field backs isFollowed, isFollow,
 * isFocus, following and followStatus. Only the constructor fields survive a Parcel round trip;
 * every @IgnoredOnParcel field comes back as null, 0 or false. Many getters and functions are pure
 * aliases, so different screens read the same value under their own names.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * 用户信息（user/info 等）；关注状态可观察，供数据绑定刷新。
 */
@Parcelize
class UserInfo(
    @SerializedName("id") val id: String?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("account_id") val accountId: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("role") val role: String?,
    @SerializedName("nickname") val nickName: String?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("is_vip") val isVip: Boolean,
    @SerializedName("vip_end_time") val vipEndTime: String?,
    @SerializedName("balance") val balance: Float,
    @SerializedName("sign_points") val signPoints: Int,
    @SerializedName("has_dark_access") val hasDarkAccess: Boolean,
    @SerializedName("is_up") val isUp: Boolean,
    @SerializedName("token") val token: Token?,
    @SerializedName("is_follow") private var follow: Boolean,
    // 账号凭证与邀请
    @SerializedName("account_name") val userName: String? = null,
    @SerializedName("share_code") val inviteCode: String? = null,
    @SerializedName("credential") val credential: String? = null,
) : BaseObservable(), Parcelable {

    @get:Bindable
    var isFollowed: Boolean
        get() = follow
        set(value) {
            follow = value
            // notifyChange refreshes every binding of this object, so views bound to isFollowed
            // update right after the write.
            notifyChange()
        }

    // 帖子、详情页以 isFollow / isFocus / following 读写同一关注状态
    var isFollow: Boolean
        get() = follow
        set(value) { follow = value }

    /**
     * Like isFollow and following, this setter writes follow without calling notifyChange. Bound
     * views redraw only after another change or a rebind.
     */
    var isFocus: Boolean
        get() = follow
        set(value) { follow = value }

    var following: Boolean
        get() = follow
        set(value) { follow = value }

    // 用户编号（账号 ID），供 H5 页面读取
    val userCode: String? get() = accountId

    // 关注接口返回的状态
    var followStatus: Boolean
        get() = isFollowed
        set(value) {
            // Because this goes through isFollowed, this setter also triggers notifyChange.
            isFollowed = value
        }

    /**
     * Lowercase alias of nickName; trueName returns the same value.
     */
    val nickname: String? get() = nickName

    // 视频详情中作者的粉丝数、作品数
    @IgnoredOnParcel
    @SerializedName("fans_count")
    var fanCount: String? = null

    @IgnoredOnParcel
    @SerializedName("works_count")
    var workCount: String? = null

    // 关注短视频页：该创作者的短视频
    @IgnoredOnParcel
    @SerializedName("media")
    var mediaList: List<MediaItem>? = null
    /**
     * Same value as avatar() and portrait.
     */
    val avatarUrl: String? get() = avatar

    // 作者主页（user/home）的字段
    @IgnoredOnParcel @SerializedName("description") val descriptionText: String? = null
    @IgnoredOnParcel @SerializedName("like_count") val likeCountValue: Int = 0
    @IgnoredOnParcel @SerializedName("is_subscribed") val isSubscribed: Boolean = false
    @IgnoredOnParcel @SerializedName("subscribe_price") val subscribePrice: String? = null
    @IgnoredOnParcel @SerializedName("subscribe_benefits") val subscribeBenefits: List<String>? = null
    /**
     * tabs() returns this list unchanged, or null when the home response has none.
     */
    @IgnoredOnParcel @SerializedName("tabs") val tabList: List<UpTab>? = null

    /**
     * Function forms of the fields. worksCount and fansCount return the works_count and fans_count
     * strings, and likeCount returns the like_count number.
     */
    fun avatar(): String? = avatar
    fun name(): String? = nickName
    fun description(): String? = descriptionText
    fun worksCount(): String? = workCount
    fun likeCount(): Int = likeCountValue
    fun fansCount(): String? = fanCount
    fun price(): String? = subscribePrice
    fun tabs(): List<UpTab>? = tabList

    // 我的关注（user/subscribe）一行：头像、名字、关注时间
    val portrait: String? get() = avatar
    val trueName: String? get() = nickName
    @IgnoredOnParcel @SerializedName("format_time_action") val formatTimeAction: String? = null
}
