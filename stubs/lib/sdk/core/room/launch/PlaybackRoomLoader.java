package sdk.core.room.launch;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import sdk.core.signal.engine.model.SignalModel;
import sdk.core.signal.engine.parser.Selector;

/**
 * Stand-in (playback SDK, not served): loads a replay whose signal file is on this device: opens
 * the signal engine on it, with one selector for the documents and one for the other messages.
 */
public class PlaybackRoomLoader {
    private final SAEngine engine;

    public PlaybackRoomLoader(SAEngine engine) {
        this.engine = engine;
    }

    public Observable<PBRoomData> load(PBRoomData roomData) {
        return Observable.fromCallable(() -> {
            engine.open(roomData.signal.all.localFile, new Selector[]{
                    new MethodSelector("doc_all", "page_change"), new MethodSelector()});
            return roomData;
        });
    }

    /** Keeps the signals of its methods (all, if none named), in the order of their offsets. */
    static class MethodSelector implements Selector {
        private final List<String> methods;
        private final List<SignalModel> signals = new ArrayList<>();

        MethodSelector(String... methods) {
            this.methods = Arrays.asList(methods);
        }

        @Override
        public boolean doSelector(String method, int offset, JsonObject relevant) {
            if (!methods.isEmpty() && !methods.contains(method)) return false;
            signals.add(new SignalModel(method, offset, relevant));
            return true;
        }

        @Override
        public void onSelectionEnd() {
            signals.sort(Comparator.comparingInt(s -> s.offset));
        }

        @Override
        public List<SignalModel> slice(int begin, int end) {
            List<SignalModel> slice = new ArrayList<>();
            for (SignalModel s : signals) {
                if (s.offset >= begin && s.offset <= end) slice.add(s);
            }
            return slice;
        }

        @Override
        public List<SignalModel> sliceWithCount(int position, int count) {
            if (position < 0 || position >= signals.size()) return Collections.emptyList();
            return new ArrayList<>(signals.subList(position, Math.min(signals.size(), position + count)));
        }

        @Override
        public void clear() {
            signals.clear();
        }
    }
}
