/*
 * Three phases a FeedEx secondary channel join moves through.
 */
package com.zb.live.rtc

/** FeedEx 副通道加入状态 */
enum class FeedExJoinState {
    JOINING,
    JOINED,
    LEAVING,
}
