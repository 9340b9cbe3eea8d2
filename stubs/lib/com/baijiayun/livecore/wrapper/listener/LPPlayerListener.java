package com.baijiayun.livecore.wrapper.listener;

/** Stand-in for the live SDK's player callback (vendor SDK not served by a registry). */
public interface LPPlayerListener {
    void onReadyToPlay(String mediaId);

    void onPlayVideoSuccess(String mediaId);

    void onPlayAudioSuccess(String mediaId);

    void onPlayClose(String mediaId);
}
