// Stand-in for the Agora RTC SDK (io.agora.rtc2, native; cannot load on a JVM): the constants the live SDK names.
package io.agora.rtc2;

public class Constants {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;
    public static final int REMOTE_VIDEO_STATE_DECODING = 2;
}
