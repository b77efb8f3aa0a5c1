/*
 * Supplies network config values read from the app's manifest meta-data: the channel and code
 * strings, a one-entry first-link list, and a list of links merged from two comma-separated
 * entries.
 */
package com.media.common.base.net.v2

import com.blankj.utilcode.util.MetaDataUtils
import com.media.common.base.data.Line
import com.media.common.base.net.INetConfig

class ConfigV2 : INetConfig() {
    override fun getChannel(): String {
        return MetaDataUtils.getMetaDataInApp("APP_CHANNEL")
    }

    override fun getCode(): String {
        return MetaDataUtils.getMetaDataInApp("CHANNEL_FROM")
    }

    /**
     * Wraps the LINK value in a one-element list with an empty website, even when the value is
     * empty.
     */
    override
    fun getFirstLink(): List<Line> {
        val line = MetaDataUtils.getMetaDataInApp("LINK")
        return listOf(Line(website = "", link = line))
    }

    /**
     * Default links come first, then specified links. Each value is split on commas without
     * trimming, so "a, b" gives " b". An empty meta-data value adds nothing.
     */
    override
    fun getSpecifiedLinks(): List<Line> {
        val defaultLinks = MetaDataUtils.getMetaDataInApp("DEFAULT_LINKS")
        val array = arrayListOf<Line>()
        if (defaultLinks.isNotEmpty()) {
            val links = defaultLinks.split(",").map { Line("", link = it) }
            array.addAll(links)
        }
        val pairLinks = MetaDataUtils.getMetaDataInApp("SPECIFIED_LINKS")
        if (pairLinks.isNotEmpty()) {
            val links = pairLinks.split(",").map { Line("", link = it) }
            array.addAll(links)
        }
        return array
    }
}
