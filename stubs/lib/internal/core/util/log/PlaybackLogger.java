package internal.core.util.log;

import android.util.Log;

/**
 * Stand-in (playback SDK, not served): the playback log, to the Android log. One log under both
 * its names: this one is sdk.core.report.log.PlaybackLogger's, which the room tags.
 */
public class PlaybackLogger {
    protected String room = "";
    protected String scene = "";

    public static PlaybackLogger getInstance() {
        return sdk.core.report.log.PlaybackLogger.getInstance();
    }

    public void debug(String message) {
        log(Log.DEBUG, message);
    }

    public void warn(String message) {
        log(Log.WARN, message);
    }

    public void logInfo(String message) {
        log(Log.INFO, message);
    }

    public void logError(String message) {
        log(Log.ERROR, message);
    }

    private void log(int priority, String message) {
        Log.println(priority, "PlaybackLogger", scene + " " + room + ": " + message);
    }
}
