/*
 * Lazily builds the shared attribution context. It loads the saved state from storage as JSON,
 * seeds the candidate channel from the package channel, and saves the result back. The package
 * channel is read once, from an asset file or else from the VasDolly channel.
 */
package com.media.blued_app.attribution

import android.util.Log
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.media.common.base.net.ChannelCodeNormalizer
import com.media.common.base.util.storage
import com.tencent.vasdolly.helper.ChannelReaderUtil

internal object ChannelAttribution {
    private val gson = Gson()
    val contextLazy = lazy {
        // Any failure while reading or parsing falls back to a default state, which carries a
        // newly generated trace id.
        val loaded = runCatching { gson.fromJson(storage().getString("channel_attribution_v1"), AttributionState::class.java) }.getOrNull() ?: AttributionState()
        AttributionContext(loaded) { state -> storage().putString("channel_attribution_v1", gson.toJson(state)) }
            .also { context ->
                val channel = packageChannel
                synchronized(context) {
                    val state = context.state
                    val normalizedPackageChannel = ChannelCodeNormalizer.normalize(channel).orEmpty()
                    // The candidate is filled only while unlocked and empty. The diagnostic is set
                    // when a non-empty raw channel normalizes to nothing; otherwise the earlier
                    // diagnostic is kept.
                    context.state = state.copy(
                        candidate = if (!state.locked && state.candidate.isEmpty()) normalizedPackageChannel else state.candidate,
                        diagnostic = if (channel.isNotEmpty() && normalizedPackageChannel.isEmpty()) "attribution_package_invalid" else state.diagnostic
                    )
                    // This saves on every first access in a process, even when nothing changed.
                    context.save(context.state)
                }
            }
    }
    val context: AttributionContext get() = contextLazy.value

    private val packageChannel: String by lazy {
        val context = Utils.getApp()
        val channelFile = runCatching {
            context.assets.open("channel_code.txt").bufferedReader().use { it.readText().trim() }
        }.getOrDefault("")
        val tencentChannel = ChannelReaderUtil.getChannel(context).orEmpty()
        // The asset value wins. For example, an empty asset with VasDolly "abc" yields "abc".
        val result = channelFile.ifEmpty { tencentChannel }
        // A mismatch between the two sources is only logged, and the asset value is still used.
        if (channelFile.isNotEmpty() && tencentChannel.isNotEmpty() && channelFile != ChannelCodeNormalizer.normalize(tencentChannel)) Log.println(Log.ERROR, "ChannelAttribution", "attribution_package_conflict version=1.1.4")
        result
    }
}
