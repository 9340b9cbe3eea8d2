/*
 * Callbacks through which an animated-PPT renderer reports page changes, page size, page count,
 * load errors and load completion.
 */
package com.baijiayun.playback.ppt.animppt;

/**
 * What the animated-PPT renderer reports to its PPT view.
 */
public interface LPAnimPPTRouterCallbackListener {
    void onAnimPageChangeStart(boolean isNeedClearPage);

    void onAnimPageSize(int width, int height);

    void onAnimPageChangeFinish(LPAnimChangeModel lpAnimChangeModel);

    void onAnimMaxPageChanged(int maxPage, boolean showIndicator, boolean isAnimPPT);

    void onAnimPageLoadError(int code, String msg);

    void onLoadFinish();
}
