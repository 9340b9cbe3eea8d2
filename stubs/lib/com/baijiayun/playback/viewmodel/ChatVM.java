package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;

/**
 * Stand-in (playback SDK, not served): the replay's chat.
 */
public interface ChatVM {
    void setExpressions(List<LPExpressionModel> expressions);

    void destroy();
}
