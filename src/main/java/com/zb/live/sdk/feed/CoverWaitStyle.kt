package com.zb.live.sdk.feed

/** 等待首帧时封面的显示方式。 */
enum class CoverWaitStyle {
    /** 封面位只留空白与加载态。 */
    BLANK_LOADING,
}
