package com.media.common.base.net

/**
 * 统一处理渠道号（ChannelCode）。
 *
 * 输入可能是：
 *  - "channel://xxx"
 *  - "xxx=>yyy"（会取 => 前面的部分）
 *  - 带空格/其他非法字符
 *
 * 输出：仅允许 [A-Za-z0-9._-]，最长 64。非法返回 null。
 */
object ChannelCodeNormalizer {

    fun normalizeOrEmpty(raw: String?): String = normalize(raw).orEmpty()

    fun normalize(raw: String?): String? {
        val v0 = raw.orEmpty().trim()
        val v = v0
            .let {
                if (it.startsWith("channel://", ignoreCase = true)) it.substring("channel://".length) else it
            }
            .substringBefore("=>")
            .trim()

        // An empty result, more than 64 characters or any other character gives null.
        if (!channelPattern.matches(v)) return null
        return v
    }

    private val channelPattern = Regex("^[A-Za-z0-9._-]{1,64}$")
}
