package com.baijiayun.livecore.viewmodels.debug;

import io.reactivex.Observable;

/**
 * A publisher's debug switch: a debug tool may turn the camera track on or off, and the video
 * window follows it.
 */
public interface IDebugLink {
    Observable<Boolean> getObservableDebugStateUI();
}
