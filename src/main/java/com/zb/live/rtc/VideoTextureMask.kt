/*
 * Dims a TextureView with a 0.6 colour-scale render effect on API 31 and above, while either of
 * two owners, primary or secondary, wants it masked. Below API 31 every call does nothing. The
 * owner flags for each view sit in a WeakHashMap, so this map does not keep views alive.
 */
package com.zb.live.rtc

import android.annotation.TargetApi
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.RenderEffect
import android.os.Build
import android.view.TextureView
import androidx.annotation.MainThread
import java.util.WeakHashMap

@MainThread
internal object VideoTextureMask {
    private val viewStates = WeakHashMap<TextureView, Owners>()

    fun setMasked(view: TextureView, masked: Boolean, primary: Boolean) {
        if (Build.VERSION.SDK_INT < 31) return
        // Unmasking a view that has no entry returns without creating one.
        val owners = viewStates[view] ?: run {
            if (!masked) return
            Owners().also { viewStates[view] = it }
        }
        val wasMasked = owners.isMasked()
        if (primary) owners.primary = masked else owners.secondary = masked
        // The effect changes only when the combined state flips. For example, a secondary mask on
        // a view the primary already masks changes nothing.
        if (owners.isMasked() != wasMasked) {
            view.setRenderEffect(if (owners.isMasked()) Api31.maskEffect else null)
        }
        if (!owners.isMasked()) {
            viewStates.remove(view)
        }
    }

    private class Owners(
        var primary: Boolean = false,
        var secondary: Boolean = false,
    ) {
        fun isMasked(): Boolean = primary || secondary
    }

    @TargetApi(31)
    private object Api31 {
        val maskEffect: RenderEffect = RenderEffect.createColorFilterEffect(
            ColorMatrixColorFilter(
                ColorMatrix().apply {
                    setScale(0.6f, 0.6f, 0.6f, 1f)
                },
            ),
        )
    }
}
