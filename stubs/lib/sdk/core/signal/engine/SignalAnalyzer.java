package sdk.core.signal.engine;

import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import sdk.core.signal.engine.model.SignalModel;
import sdk.core.signal.engine.parser.Selector;
import sdk.core.signal.engine.parser.SignalFileReader;
import sdk.core.signal.engine.parser.SignalSelectorGroup;

/**
 * Stand-in (playback SDK, not served): replays a signal file by the play time. While started,
 * each new position sends the signals whose offsets were passed since the last one; a seek sends
 * those up to the new time, so the listeners rebuild the room's state there.
 */
public class SignalAnalyzer {
    private final Selector[] selectors;
    private SAEngine.OnSignalListener listener;
    private boolean running;
    private boolean enabled = true;
    private boolean taOnly;
    /** The last position whose signals were sent; -1 before the start. */
    private int position = -1;

    public SignalAnalyzer(SignalFileReader reader, SignalSelectorGroup group) {
        selectors = group.selectors;
        try {
            group.select(reader.read());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setOnSignalListener(SAEngine.OnSignalListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void stop() {
        running = false;
        position = -1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Chat messages of students are left out while set. */
    public void setMessageModeTAOnly(boolean taOnly) {
        this.taOnly = taOnly;
    }

    public void updatePosition(int time) {
        if (!running) return;
        if (time < position) {
            seekTo(time);
            return;
        }
        send(position + 1, time, null);
        position = time;
    }

    public void seekTo(int time) {
        position = time;
        send(0, time, null);
    }

    /** Sends the signals of one method at one offset, with the method as the action. */
    public void selectSignal(String method, int offset) {
        send(offset, offset, method);
    }

    public void release() {
        for (Selector selector : selectors) selector.clear();
        listener = null;
        running = false;
    }

    @SuppressWarnings("unchecked")
    private void send(int begin, int end, String method) {
        if (!enabled || listener == null || end < begin) return;
        for (Selector selector : selectors) {
            List<SignalModel> signals = new ArrayList<>();
            for (SignalModel signal : (List<SignalModel>) selector.slice(begin, end)) {
                if ((method == null || method.equals(signal.method)) && shown(signal)) signals.add(signal);
            }
            if (signals.isEmpty()) continue;
            if (method == null) listener.onSignalRecv(null, signals);
            else listener.onSignalRecv(null, signals, method);
        }
    }

    private boolean shown(SignalModel signal) {
        if (!taOnly || !"message_receive".equals(signal.method)) return true;
        JsonObject from = signal.relevant.getAsJsonObject("from");
        int type = from == null || !from.has("type") ? 0 : from.get("type").getAsInt();
        return type == 1 || type == 2;
    }
}
