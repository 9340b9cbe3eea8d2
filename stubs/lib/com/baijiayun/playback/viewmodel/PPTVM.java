package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;

import internal.core.playback.viewmodel.doc.PlaybackDocListVM;

import java.util.List;

/**
 * Stand-in (playback SDK, not served): feeds a PPT view the doc list and the page changes.
 */
public interface PPTVM {
    /** The PPT view's side. */
    interface LPPPTFragmentInterface {
        void initDocList(List<PlaybackDocListVM.DocItem> docList);

        void updatePage(LPAnimChangeModel lpAnimChangeModel, boolean needUpdate);

        void setMaxPage(int maxPage);

        void setPPTShowWay(PBConstants.LPPPTShowWay showWay);

        void start();
    }

    void start();

    void destroy();
}
