package sdk.core.room.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.GlobalVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Stand-in (playback SDK, not served): the user count the replayed messages give.
 */
public class PlaybackOnlineUserVM implements OnlineUserVM {
    private final LPSDKContext context;

    public PlaybackOnlineUserVM(LPSDKContext context, GlobalVM globalVM) {
        this.context = context;
    }

    @Override
    public Observable<Integer> getPublishSubjectUserCount() {
        return context.getRoomServer().observe(JsonObject.class, "user_count_change")
                .map(message -> message.get("count").getAsInt());
    }

    @Override
    public void destroy() {
    }
}
