/*
 * Declares the contract for the online-user view model of a live room: paged user loading and
 * lookup by index, id or number, blocked-user handling, requests to add or remove active users,
 * group data and media-state updates. Most changes are exposed as RxJava Observables, alongside
 * synchronous getters for the current lists and counts.
 */
package com.baijiayun.livecore.viewmodels;

import android.util.SparseArray;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public interface OnlineUserVM {

    /**
     * Takes the SpeakQueueVM this view model works with, so a speak queue must already exist when
     * this is started.
     */
    void start(SpeakQueueVM speakQueueVM);

    int getUserCount();

    int getAllCount();

    IUserModel getUser(int index);

    IUserModel getUserById(String userId);

    IUserModel getUserByNumber(String number);

    /**
     * 请求在线用户数据
     */
    void loadMoreUser(int start);

    /**
     * No-argument overload of loadMoreUser(int start), which leaves the start offset to the
     * object.
     */
    void loadMoreUser();

    void destroy();

    void freeAllBlockedUser();

    void freeBlockedUser(String userId);

    List<IUserModel> getBlockedUserList();

    boolean isActiveUser(IUserModel user);

    List<IUserModel> getActiveUserList();

    List<IUserModel> getUnActiveUserList();

    void requestAddActiveUser(IUserModel userModel);

    void requestRemoveActiveUser(IUserModel userModel);

    List<IUserModel> getPrivateUser();

    List<LPGroupItem> getGroupList();

    SparseArray<LPGroupItem> getGroupMap();

    void updateReplacedNumber(String replacedNumber);

    Observable<List<IUserModel>> getObservableOfOnlineUser();

    Observable<List<LPGroupItem>> getObservableOfOnGroupItem();

    Observable<Integer> getObservableOfOnLineUserCount();

    Observable<IUserModel> getObservableOfUserOut();

    Observable<LPUserModel> getObservableOfUserUpdate();

    Observable<List<IUserModel>> getObservableOfBlockedUserList();

    /**
     * These three return plain Observables despite their PublishSubject names, so through this
     * type callers can subscribe but cannot push events into them.
     */
    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd();

    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove();

    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAddDeny();

    void requestGroupInfoReq();

    Set<LPUserModel> getStudentList();

    /**
     * 专注度检测，修改媒体状态
     */
    void updateMediaState();

    /**
     * Deprecated; the updateMediaState overload below takes the same pair of old and new
     * MediaState values.
     */
    @Deprecated
    void requestUserUpdate(LPConstants.MediaState oldState, LPConstants.MediaState newState);

    void updateMediaState(LPConstants.MediaState oldState, LPConstants.MediaState newState);

    boolean enableGroupUserPublic();

    boolean enableMyGroupUsersPublish();
}
