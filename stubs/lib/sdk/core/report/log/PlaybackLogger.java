package sdk.core.report.log;

/**
 * Stand-in (playback SDK, not served): the replay's report log. The remote log service its
 * settings name is not rebuilt: the lines go to the Android log, tagged with room and scene.
 */
public class PlaybackLogger extends internal.core.util.log.PlaybackLogger {
    private static final PlaybackLogger INSTANCE = new PlaybackLogger();

    public static PlaybackLogger getInstance() {
        return INSTANCE;
    }

    public PlaybackLogger setRoomInfo(String roomId, String token, String sessionId) {
        room = roomId + "_" + sessionId;
        return this;
    }

    public PlaybackLogger setScene(String scene) {
        this.scene = scene;
        return this;
    }

    /** The remote log service's address and level: it is not rebuilt, so they go nowhere. */
    public void setLogConfig(String url, int level) {
    }
}
