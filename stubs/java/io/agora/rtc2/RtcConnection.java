// Stand-in for the Agora RTC SDK (io.agora.rtc2): one extra channel connection.
package io.agora.rtc2;

public class RtcConnection {
    public String channelId;
    public int localUid;

    public RtcConnection() {}
}
