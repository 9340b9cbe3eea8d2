package com.baijiayun.playback.viewmodel;

import internal.core.playback.viewmodel.doc.PlaybackDocListVM;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stand-in (playback SDK, not served): the replay's documents, one item per page, and the page
 * shown, as the signal sets them.
 */
public interface DocListVM {
    Observable<List<PlaybackDocListVM.DocItem>> getObservableOfDocList();

    /** The index in the doc list of the page shown. */
    Observable<Integer> getObservableOfDocPageIndex();

    void destroy();
}
