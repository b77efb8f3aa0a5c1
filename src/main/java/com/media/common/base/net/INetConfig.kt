/*
 * Subclasses supply the line lists and the raw channel, while this base persists the preferred
 * line in MMKV and derives a normalized channel code that falls back to the VasDolly channel.
 */
package com.media.common.base.net

import com.media.common.base.data.Line
import com.media.common.base.util.getMmkv

abstract class INetConfig {

    companion object {
        /**
         * Until a line is saved under this key, availableLinks returns the first element of
         * getFirstLink(), which throws on an empty list.
         */
        private const val NETWORK_CONFIG_KEY = "network_config_key"
    }

    // 优先使用的线路
    private var availableLine: Line? by MmkvLineProperty(getMmkv(), NETWORK_CONFIG_KEY, null)

    // 指定的线路列表
    abstract fun getSpecifiedLinks(): List<Line>

    // 默认的链路，没有保存的可用链路时，就使用其中第一条
    abstract fun getFirstLink(): List<Line>

    // 缓存并获取可用的链路
    val availableLinks: Line
        get() = availableLine ?: getFirstLink().first()

    // 渠道号
    abstract fun getChannel(): String

    // 线路码
    abstract fun getCode(): String

    // 保存最优线路
    fun saveAvailableLink(line: Line) {
        // Once saved, this line persists through the MMKV delegate and takes precedence over
        // getFirstLink().
        availableLine = line
    }

    // 获取VasDolly框架中的渠道号（子类若支持 VasDolly）
    open fun getVasDollyChannel(): String = ""

    // 渠道号统一规范化（供所有配置直接复用）
    fun getChannelCode(): String = ChannelCodeNormalizer.normalizeOrEmpty(getChannel().ifEmpty { getVasDollyChannel() })
}
