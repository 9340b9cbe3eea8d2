package sdk.core.room.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ShapeVM;

/**
 * Stand-in (playback SDK, not served): the replay's shapes (the shape renderer is not rebuilt).
 */
public class PlaybackShapeVM implements ShapeVM {
    public PlaybackShapeVM(LPSDKContext context, LPShapeReceiverListener listener) {
    }
}
