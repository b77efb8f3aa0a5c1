/*
 * Builds the network config from the VasDolly channel string, shaped like "channel=>code-code". It
 * keeps the default of all three lines when that string is missing or unusable.
 */
package com.media.common.base.net.v1

import com.blankj.utilcode.util.Utils
import com.media.common.base.data.Line
import com.media.common.base.net.ChannelCodeNormalizer
import com.media.common.base.net.INetConfig
import com.tencent.vasdolly.helper.ChannelReaderUtil

class ConfigV1 : INetConfig() {

    private var vasDollyChannel: String = ""

    // 使用=>作为渠道和线路的分隔符
    private var config: List<String> = listOf("null", "api1-api2-api3")

    private val baseUrls = mutableListOf(
        Line("api1", "http://api1.demoapis.example/demoapi/", true),
        Line("api2", "http://api2.demoapis.example/demoapi/", true),
        Line("api3", "http://api3.demoapis.example/demoapi/", true),
    )
    private val lines = baseUrls.toList()

    init {
        ChannelReaderUtil.getChannel(Utils.getApp())?.takeIf { it.isNotBlank() }?.let { channel ->
            vasDollyChannel = channel
            val temp = channel.split("=>")
            // The split is accepted only if it has at least one "=>" and every "-" separated code
            // in its last part names a known line. For example, "store=>api1-api3" is kept, while
            // "store=>api9" leaves the default.
            if (isValidLineConfig(temp)) {
                config = temp
            }
        }
    }

    private fun isValidLineConfig(temp: List<String>) =
        temp.count() > 1 && temp.last().split("-").all { code ->
            lines.any { it.name == code }
        }

    override fun getSpecifiedLinks(): List<Line> = baseUrls

    override fun getFirstLink(): List<Line> =
        if (config.last().isEmpty()) {
            // 没有线路码时，随机取两条线路
            lines.shuffled().take(2)
        } else {
            // Codes map to lines in the order given, so with "api3-api1" the first entry, and
            // therefore availableLinks before any save, is api3.
            config
                .last()
                .split("-")
                .mapNotNull { code -> lines.firstOrNull { it.name == code } }
                .ifEmpty { baseUrls.toList() }
        }

    /**
     * The default's first part is "null", so with no accepted channel this returns "" and
     * getChannelCode falls back to the normalized raw VasDolly string.
     */
    override fun getChannel(): String = if (config.size > 1 && config[0].isNotEmpty() && config[0] != "null") {
        "channel://${config[0]}"
    } else {
        ""
    }

    override fun getCode(): String = if (config.size > 1) config.last() else ""

    override fun getVasDollyChannel(): String = ChannelCodeNormalizer.normalizeOrEmpty(vasDollyChannel)
}
