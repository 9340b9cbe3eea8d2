package sdk.core.room.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ChatVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (playback SDK, not served): the replay's chat; keeps the room's expressions.
 */
public class PlaybackChatVM implements ChatVM {
    private List<LPExpressionModel> expressions = new ArrayList<>();

    public PlaybackChatVM(LPSDKContext context) {
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        this.expressions = expressions;
    }

    @Override
    public void destroy() {
        expressions = new ArrayList<>();
    }
}
