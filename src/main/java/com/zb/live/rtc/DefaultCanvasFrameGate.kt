package com.zb.live.rtc

import android.graphics.SurfaceTexture

internal class DefaultCanvasFrameGate {
    var currentBinding: Binding? = null
        private set

    // Reuses the current binding when nothing relevant changed, otherwise replaces it.
    fun bind(
        generation: Int,
        roomId: String,
        expectedHostUid: Int,
        canvas: Any,
        texture: SurfaceTexture?,
        pendingJoin: Long?,
    ): Binding {
        val binding = currentBinding
        // Canvas and texture compare by reference. A binding holding a pendingJoin is reused even
        // when the caller passes another or null; one without it is replaced once a pendingJoin
        // arrives.
        if (binding != null &&
            binding.generation == generation &&
            binding.roomId == roomId &&
            binding.expectedHostUid == expectedHostUid &&
            binding.canvas === canvas &&
            binding.texture === texture &&
            (binding.pendingJoin != null || pendingJoin == null)
        ) {
            return binding
        }
        // A replacement starts with pendingUpdate false.
        return Binding(generation, roomId, expectedHostUid, canvas, texture, pendingJoin).also { currentBinding = it }
    }

    class Binding(
        val generation: Int,
        val roomId: String,
        val expectedHostUid: Int,
        val canvas: Any,
        val texture: SurfaceTexture?,
        val pendingJoin: Long?,
    ) {
        var pendingUpdate: Boolean = false
    }
}
