/*
 * Holds the UI event bus and an in-memory object store alongside the current live room. Subjects
 * are created lazily per key on first request, so the sender and the receiver share one instance
 * whichever asks first. Behavior subjects replay their latest event to late subscribers, while
 * publish subjects do not. release quits the room and empties every map, while clear keeps the
 * room and three reminder subjects.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RouterImpl implements IRouter {

    /**
     * 当前直播间,release时退出
     */
    private LiveRoom liveRoom;
    /**
     * 路由表,也是一个总线,一端发出另一端接收的与ui有关的信息都由此总线转发
     * 使用BehaviorSubject进行事件的转发,该类型的subject会缓存最近一次的事件发送
     * 当一端向该总线发送事件时,先将存入该总线事件的缓存池中即subjects,该订阅的端一旦订阅到该总线,将立即读取缓存池中最近的事件
     * 如发送端发送信息时订阅端并未订阅,订阅后再读取缓存事件时,缓存池中存有最近发送的事件
     */
    private HashMap<EventKey, Subject<?>> routerMap;
    /**
     * 同routerMap,只不过PublishSubject每次订阅后,只响应当前时刻之后发送的事件,不会缓存事件
     */
    private HashMap<EventCode, Subject<?>> publishMap;

    /**
     * Missing keys read as null, and setting a key again overwrites its old object.
     */
    private HashMap<EventKey, Object> routerStore;

    RouterImpl(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        routerMap = new HashMap<>();
        publishMap = new HashMap<>();
        routerStore = new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> BehaviorSubject<T> getSubjectByKey(EventKey eventKey) {
        // The cast is unchecked, so callers must use one element type for each key.
        BehaviorSubject<T> subject = (BehaviorSubject<T>) routerMap.get(eventKey);
        if (null == subject) {
            subject = BehaviorSubject.create();
            routerMap.put(eventKey, subject);
        }
        return subject;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> PublishSubject<T> getPublishSubjectByKey(EventCode eventCode) {
        PublishSubject<T> subject = (PublishSubject<T>) publishMap.get(eventCode);
        if (null == subject) {
            subject = PublishSubject.create();
            publishMap.put(eventCode, subject);
        }
        return subject;
    }

    @Override
    public Object getObjectByKey(EventKey eventKey) {
        return routerStore.get(eventKey);
    }

    @Override
    public void setObjectByKey(EventKey eventKey, Object object) {
        routerStore.put(eventKey, object);
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * The null check makes a second call skip quitting, and the emptied maps mean later requests
     * get fresh subjects.
     */
    public void release() {
        if (liveRoom != null) {
            liveRoom.quitRoom();
            liveRoom = null;
        }
        routerMap.clear();
        publishMap.clear();
        routerStore.clear();
    }

    public void clear() {
        routerStore.clear();
        publishMap.clear();
        // Removes through the iterator, since removing through the map during iteration throws
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<EventKey, Subject<?>>> iterator = routerMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<EventKey, Subject<?>> item = iterator.next();
            // These three reminder subjects survive, keeping their last event for subscribers who
            // arrive later.
            if (item.getKey() != EventKey.ReminderMessage && item.getKey() != EventKey.ReminderErrorMessage && item.getKey() != EventKey.ReminderBlackboardPage) {
                iterator.remove();
            }
        }
    }


    public static void main(String[] args) {

        RouterImpl router = new RouterImpl(null);
        // Prints 43 once here; the second subscribe prints the cached 43 at once, and "sdfsd" then
        // prints for both subscribers.
        router.getSubjectByKey(EventKey.DisplayUserList).subscribe(System.out::println);
        router.getSubjectByKey(EventKey.DisplayUserList).onNext(43);
        router.getSubjectByKey(EventKey.DisplayUserList).subscribe(System.out::println);
        router.getSubjectByKey(EventKey.DisplayUserList).onNext("sdfsd");
    }
}
