// Stand-in for the SVGA player (com.opensource.svgaplayer.SVGAVideoEntity): a parsed animation (frames at a rate).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final int frames;
    final int fps;

    SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }

    long durationMs() { return frames * 1000L / fps; }
}
