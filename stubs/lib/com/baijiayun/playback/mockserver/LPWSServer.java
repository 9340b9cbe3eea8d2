package com.baijiayun.playback.mockserver;

import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPNoticeModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.util.LPWSResponseEmitter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

/**
 * Stand-in (playback SDK, not served): the room server of a replay. There is no socket: the
 * signal engine replays the recorded messages into receive() as the live server broadcast them,
 * and each goes, parsed into the listener's model class, to the listeners of its key.
 */
public class LPWSServer {
    public interface OnResponseModelListener<T> {
        void onError(Exception e);

        void onResponseModel(T model);
    }

    private static final Gson GSON = new Gson();
    private final Map<String, List<Object[]>> listeners = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> lastMessages = new ConcurrentHashMap<>();

    public void registerResponseListener(Class clazz, OnResponseModelListener listener, String key) {
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(new Object[]{clazz, listener});
    }

    public void unregisterResponseListener(String key) {
        listeners.remove(key);
    }

    /** A message of the room under its key. */
    @SuppressWarnings("unchecked")
    public void receive(String key, JsonObject message) {
        lastMessages.put(key, message);
        List<Object[]> list = listeners.get(key);
        if (list == null) return;
        for (Object[] entry : list) {
            OnResponseModelListener<Object> listener = (OnResponseModelListener<Object>) entry[1];
            Object model;
            try {
                model = GSON.fromJson(message, (Class<?>) entry[0]);
            } catch (JsonParseException e) {
                listener.onError(e);
                continue;
            }
            listener.onResponseModel(model);
        }
    }

    /** The messages of one key, parsed into the class. */
    public <T> Observable<T> observe(Class<T> clazz, String key) {
        return Observable.create(new LPWSResponseEmitter<T>(this, clazz, key));
    }

    public Observable<LPMediaModel> getObservableOfMedia() {
        return observe(LPMediaModel.class, "media_publish");
    }

    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        return observe(LPMediaModel.class, "media_republish");
    }

    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        return observe(LPPresenterChangeModel.class, "presenter_change");
    }

    public Observable<LPNoticeModel> getObservableOfNoticeChange() {
        return observe(LPNoticeModel.class, "notice_change");
    }

    /** Answers with the notice in force: the last one the replay reached. */
    public void requestNotice() {
        JsonObject notice = lastMessages.get("notice_change");
        if (notice != null) receive("notice_change", notice);
    }

    public void close() {
        listeners.clear();
        lastMessages.clear();
    }
}
