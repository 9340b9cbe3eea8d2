package com.baijiayun.playback.viewmodel;

import io.reactivex.Observable;

/**
 * Stand-in (playback SDK, not served): the replay's user count.
 */
public interface OnlineUserVM {
    Observable<Integer> getPublishSubjectUserCount();

    void destroy();
}
