package com.baijiayun.bjyrtcengine;

/**
 * Stand-in for the RTC engine's event observer (vendor SDK not served by a registry): the stream
 * statistics it reports, in percent of packets lost.
 */
public abstract class BJYRtcEventObserver {

    /** What this device's published stream lost on the way up. */
    public static class LocalStreamStats {
        public double videoPacketsLostRateSent;
        public double audioPacketsLostRateSent;
    }

    /** What a received stream lost on the way down; uid is the sender's media id. */
    public static class RemoteStreamStats {
        public String uid;
        public double receivedVideoLostRate;
        public double receivedAudioLossRate;
    }
}
