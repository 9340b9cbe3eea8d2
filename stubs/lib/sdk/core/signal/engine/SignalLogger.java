package sdk.core.signal.engine;

import android.util.Log;

/**
 * Stand-in (playback SDK, not served): the signal engine's log.
 */
public class SignalLogger {
    public static void log(String message) {
        Log.v("SignalEngine", message);
    }
}
