/*
 * Creates the network config lazily. It picks ConfigV1 or ConfigV2 from Configs.useConfigV1 on
 * first access, and later changes to the flag do not replace the cached instance.
 */
package com.media.common.base.net

import com.media.common.base.Configs
import com.media.common.base.net.v1.ConfigV1
import com.media.common.base.net.v2.ConfigV2

object NetFactory {
    private var cachedConfig: INetConfig? = null

    // 根据不同配置，获取相应参数（内存缓存：仅一次读取布尔开关，后续复用对象）
    val config: INetConfig get() {
        return cachedConfig ?: run {
            val created: INetConfig = if (Configs.useConfigV1) ConfigV1() else ConfigV2()
            cachedConfig = created
            created
        }
    }
}
