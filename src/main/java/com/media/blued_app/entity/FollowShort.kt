package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 关注的短视频：关注的创作者与其视频；未关注任何人时为推荐的创作者
class FollowShort(
    @SerializedName("follow_count") val followCount: Int,
    @SerializedName("follow_list") val followList: List<UserInfo>?,
    @SerializedName("media_list") val mediaList: List<MediaItem>?,
    @SerializedName("recommend_list") val recommendList: List<UserInfo>?,
)
