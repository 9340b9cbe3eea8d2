package sdk.core.room.context;

import android.content.Context;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.viewmodel.GlobalVM;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import sdk.core.signal.engine.model.SignalModel;

/**
 * Stand-in (playback SDK, not served): a replay's context. It listens to the signal engine and
 * passes each replayed message to the room server, as the live server's broadcast; the teacher
 * is the one the messages name.
 */
public class PlaybackSDKContext implements LPSDKContext, SAEngine.OnSignalListener {
    private final LPWSServer roomServer = new LPWSServer();
    private final GlobalVM globalVM = new GlobalVM(roomServer);
    /** The viewer of a replay: a student with no account in the room. */
    private final LPUserModel currentUser = new LPUserModel();
    private LPUserModel teacherUser;

    public PlaybackSDKContext(Context context, SAEngine engine) {
        engine.setSignalListener(this);
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends SignalModel> signals) {
        for (SignalModel signal : signals) {
            JsonObject user = signal.relevant.getAsJsonObject("user");
            if (user != null && user.has("type") && user.get("type").getAsInt() == 1) {
                teacherUser = new Gson().fromJson(user, LPUserModel.class);
            }
            roomServer.receive(signal.method, signal.relevant);
        }
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends SignalModel> signals, String action) {
        onSignalRecv(engine, signals);
    }

    @Override
    public void setRoomListener(OnLiveRoomListener listener) {
        // the room is told nothing by its context here
    }

    @Override
    public LPWSServer getRoomServer() {
        return roomServer;
    }

    @Override
    public GlobalVM getGlobalVM() {
        return globalVM;
    }

    @Override
    public IUserModel getCurrentUser() {
        return currentUser;
    }

    @Override
    public IUserModel getTeacherUser() {
        return teacherUser;
    }

    @Override
    public void onDestroy() {
        roomServer.close();
    }
}
