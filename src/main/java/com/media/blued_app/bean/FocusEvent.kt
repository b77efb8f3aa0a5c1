/*
 * Three getters alias the two fields, so callers may read either naming.
 */
package com.media.blued_app.bean

/**
 * 关注状态变化（FlowBus "EVENT_FOCUS"）：id 为被关注的用户。
 */
class FocusEvent(val id: String?, val isFollowed: Boolean) {
    val userId: String? get() = id
    val focus: Boolean get() = isFollowed
    val isFollow: Boolean get() = isFollowed
}
