package sdk.core.room.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ToolBoxVM;

/**
 * Stand-in (playback SDK, not served): the replay's toolbox (quizzes and answers are not served).
 */
public class PlaybackToolBoxVM implements ToolBoxVM {
    public PlaybackToolBoxVM(LPSDKContext context) {
    }

    @Override
    public void destroy() {
    }
}
