package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Stand-in (playback SDK, not served): the room-wide broadcasts of the replay.
 */
public class GlobalVM {
    private final LPWSServer server;

    public GlobalVM(LPWSServer server) {
        this.server = server;
    }

    /** Whether the teacher plays a media file in class. */
    public Observable<Boolean> getObservableOfPlayMedia() {
        return server.observe(JsonObject.class, "play_media").map(message -> message.get("on").getAsBoolean());
    }

    public Observable<LPKVModel> getObservableOfBroadcast() {
        return server.observe(LPKVModel.class, "broadcast_receive");
    }
}
