package com.zb.live.rtc

import android.graphics.SurfaceTexture

internal class DefaultCanvasFrameGate {
    var binding: Binding? = null

    // Reuses the current binding when nothing relevant changed, otherwise replaces it.
    fun bind(
        generation: Int,
        roomId: String,
        expectedHostUid: Int,
        canvas: Any,
        texture: SurfaceTexture?,
        pendingJoin: Long?,
    ): Binding {
        val binding = this.binding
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
            // The surface timestamp moving off its baseline means a new frame was painted.
            if (pendingJoin != null && pendingJoin != 0L && binding.pendingJoin != null && pendingJoin != binding.pendingJoin) {
                binding.frameSeen = true
            }
            return binding
        }
        // A replacement starts with pendingUpdate false.
        return Binding(generation, roomId, expectedHostUid, canvas, texture, pendingJoin).also { this.binding = it }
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
        var frameSeen: Boolean = false
        val uid: Int get() = expectedHostUid
        val view: Any get() = canvas
    }
}
