package com.baijiayun.livecore.listener;

/** Stand-in for the live SDK's hands-up countdown callback (vendor SDK not served by a registry). */
public interface OnSpeakApplyCountDownListener {
    /** Called each second while the apply waits: seconds passed of the seconds allowed. */
    void onTimeCountDown(int timePass, int maxTime);

    void onTimeOut();
}
