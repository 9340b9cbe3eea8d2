package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Bus and in-memory store shared by UI parts; layers obtain it from the hosting
 * GroupClassActivity.
 */
public interface IRouter {

    /**
     * 依据eventKey获取一个behavior类型的rxjava的subject
     *
     * @param eventKey event key
     * @param <T>      event data type
     * @return subject
     */
    <T> BehaviorSubject<T> getSubjectByKey(EventKey eventKey);

    /**
     * 依据eventCode 获取一个 publish类型的rxjava的subject
     *
     * @param eventCode event code
     * @param <T>       event data type
     * @return subject
     */
    <T> PublishSubject<T> getPublishSubjectByKey(EventCode eventCode);


    /**
     * 依据eventKey获取存储在内存中的对象
     *
     * @param eventKey event key
     * @return object
     */
    Object getObjectByKey(EventKey eventKey);


    /**
     * 将对象存储在内存中
     *
     * @param eventKey event key
     * @param object   object
     */
    void setObjectByKey(EventKey eventKey, Object object);

    /**
     * RouterImpl returns null here after release() or when built with a null room.
     */
    LiveRoom getLiveRoom();

    void setLiveRoom(LiveRoom liveRoom);
}
