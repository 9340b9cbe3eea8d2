package com.baijiayun.livecore.listener;

/** Stand-in for the live SDK's roll-call callback (vendor SDK not served by a registry). */
public interface OnPhoneRollCallListener {
    interface RollCall {
        void call();
    }

    void onRollCall(int time, RollCall rollCallListener);

    void onRollCallTimeOut();
}
