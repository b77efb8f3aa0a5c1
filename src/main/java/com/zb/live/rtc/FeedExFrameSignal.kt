/*
 * A plain enum of four signal sources, with no fields or behaviour.
 */
package com.zb.live.rtc

/** 副通道首帧信号来源 */
enum class FeedExFrameSignal {
    PHYSICAL_FIRST_FRAME,
    SYNTHESIZED,
    REBIND_GUARD,
    DECODING,
}
