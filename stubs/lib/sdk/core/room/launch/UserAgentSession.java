package sdk.core.room.launch;

import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.dataloader.PlayerDataLoader;

import java.io.File;

import io.reactivex.Observable;

/**
 * Stand-in (playback SDK, not served): the replay's requests to the VOD server, handed on to the
 * first commit's PlayerDataLoader, which makes them.
 */
public class UserAgentSession {
    private final PlayerDataLoader loader;

    public UserAgentSession(String userAgent) {
        loader = new PlayerDataLoader(userAgent);
    }

    public Observable<PBRoomData> requestRoomInfo(String classId, long sessionId, String token) {
        return loader.loadRoomData(classId, sessionId, token);
    }

    public Observable<ExpressionBean> requestExpressions(String classId) {
        return loader.loadExpression(classId);
    }

    /** Downloads the signal file into the folder and notes where it lies. */
    public Observable<File> downloadSignal(PBRoomData.Signal signal, File folder) {
        return loader.downloadFile(signal.all.url, folder).doOnNext(file -> signal.all.localFile = file);
    }

    public void release() {
        loader.cancel();
    }
}
