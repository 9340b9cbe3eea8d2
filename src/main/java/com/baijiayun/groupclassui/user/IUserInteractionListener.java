package com.baijiayun.groupclassui.user;

/** What the member-list presenter tells its window when the room's members change. */
public interface IUserInteractionListener {
    void notifyOnlineUserDataSetChange();

    void notifySpeakApplyResult();

    void notifyActiveUserDataChange();

    void notifyOnlineUserCountChange();

    void notifyHandsUpUserDataSetChange();

    void notifyForbidStatus();

    void notifyForbidHandUp(boolean isForbidAllUserSpeak);

    void notifyCurrentSeatFull();

    void showBlockedUserFreeAllUI();
}
