package sdk.core.signal.engine.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sdk.core.signal.engine.model.SignalModel;

/**
 * Stand-in (playback SDK, not served): reads a signal file, a JSON array of messages, each with
 * its "message_type" and its "offset" (seconds into the replay).
 */
public class SignalFileReader {
    private final File file;

    public SignalFileReader(File file) {
        this.file = file;
    }

    public List<SignalModel> read() throws IOException {
        List<SignalModel> signals = new ArrayList<>();
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject message = e.getAsJsonObject();
                signals.add(new SignalModel(message.get("message_type").getAsString(), message.get("offset").getAsInt(), message));
            }
        } catch (RuntimeException e) {
            throw new IOException("bad signal file " + file.getName(), e);
        }
        return signals;
    }
}
