package com.baijiayun.livecore.network;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPUserModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the live SDK's room-server connection (vendor SDK, not served by a registry): one
 * member's link to the in-process room ({@link LPClassRoom}). A request is applied to the room's
 * state there; the room's broadcasts come back here, on the main thread, as the signal's
 * observable.
 */
public class LPRoomServer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, Subject<Object>> signals = new HashMap<>();
    private final LPClassRoom room;
    private LPUserModel user;
    private boolean connected;

    /** A link to the given room; null (a room nobody opened) lets no one in. */
    public LPRoomServer(LPClassRoom room) {
        this.room = room;
    }

    public LPClassRoom getRoom() {
        return room;
    }

    /** The member this connection speaks for (set by the room when it lets them in). */
    public LPUserModel getUser() {
        return user;
    }

    void setUser(LPUserModel user) {
        this.user = user;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** The room's messages of one kind, in the order the room sent them. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> on(String signal) {
        return (Observable<T>) subject(signal);
    }

    /** Asks the room to let this member in; the answer is "login_res" or "login_error". */
    public void login(String code, String name, String avatar) {
        room.login(this, code, name, avatar);
    }

    /** Asks a live lesson's room to let this member in, as the lesson's platform named them. */
    public void login(LPUserModel who) {
        if (room == null) deliver("login_error", "直播间不存在");
        else room.login(this, who);
    }

    /** Leaves the room; the others are told "user_out". */
    public void logout() {
        if (room != null) room.logout(this);
    }

    /** Sends a request to the room; nothing happens once this connection has left. */
    public void send(String signal, Object payload) {
        if (connected) room.receive(this, signal, payload);
    }

    /** Called by the room: the message arrives on the main thread, after the caller's work. */
    void deliver(String signal, Object payload) {
        if (payload == null) return;
        // a window list goes over the wire: each member gets their own copy to change
        if (payload instanceof LPDocViewUpdateModel || payload instanceof LPPlayerViewUpdateModel) {
            payload = LPClassRoom.copy(payload, payload.getClass());
        }
        Object message = payload;
        MAIN.post(() -> {
            if (connected || "login_error".equals(signal) || "kick_out".equals(signal) || "audition_end".equals(signal)) {
                subject(signal).onNext(message);
            }
        });
    }

    private synchronized Subject<Object> subject(String signal) {
        Subject<Object> subject = signals.get(signal);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            signals.put(signal, subject);
        }
        return subject;
    }
}
