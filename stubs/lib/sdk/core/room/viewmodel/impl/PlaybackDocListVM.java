package sdk.core.room.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;

/**
 * Stand-in (playback SDK, not served): the same doc list view model as
 * internal.core.playback.viewmodel.doc.PlaybackDocListVM, under the name the room uses.
 */
public class PlaybackDocListVM extends internal.core.playback.viewmodel.doc.PlaybackDocListVM {
    public PlaybackDocListVM(LPSDKContext context) {
        super(context);
    }
}
