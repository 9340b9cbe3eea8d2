package sdk.core.signal.engine.model;

import com.google.gson.JsonObject;

/**
 * Stand-in (playback SDK, not served): one recorded message of the signal file: its method
 * (message_type), its offset in the replay in seconds, and the message.
 */
public class SignalModel {
    public final String method;
    public final int offset;
    public final JsonObject relevant;

    public SignalModel(String method, int offset, JsonObject relevant) {
        this.method = method;
        this.offset = offset;
        this.relevant = relevant;
    }
}
