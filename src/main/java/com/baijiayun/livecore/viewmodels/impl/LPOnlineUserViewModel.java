/*
 * Mirrors the room's member list, the stage (active) list, the sent-out list and the groups, and
 * answers lookups over them. Nothing is followed until start is called. From then on user_list,
 * user_in and user_out rebuild a map keyed by user id and emit the whole list and its size, while
 * stage, sent-out and group messages update their own state. Requests such as stage changes,
 * freeing members or media updates go to the room and change nothing locally.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.util.SparseArray;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's members: who is online, who sits on the stage (the active list), who was sent out,
 * and the groups. The lists follow the room's messages.
 */
public class LPOnlineUserViewModel extends LPBaseViewModel implements OnlineUserVM {
    /**
     * Keyed by user id in arrival order; a user_in for a known id replaces the model but keeps its
     * place.
     */
    private final Map<String, LPUserModel> users = new LinkedHashMap<>();
    /**
     * Holds user ids only; an id may sit here without an online member, so readers check it
     * against users.
     */
    private final Set<String> active = new LinkedHashSet<>();
    private List<IUserModel> blocked = new ArrayList<>();
    private List<LPGroupItem> groups;
    /**
     * A BehaviorSubject, so a new subscriber at once gets the last list; the other subjects pass
     * on only later events.
     */
    private final BehaviorSubject<List<IUserModel>> onlineUsers = BehaviorSubject.create();
    private final PublishSubject<List<LPGroupItem>> groupItems = PublishSubject.create();
    private final PublishSubject<Integer> userCount = PublishSubject.create();
    private final PublishSubject<List<IUserModel>> blockedUsers = PublishSubject.create();
    private LPConstants.MediaState mediaState = LPConstants.MediaState.Normal;

    public LPOnlineUserViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    /**
     * Must run before the lists can fill, since the constructor follows nothing.
     */
    @Override
    public void start(SpeakQueueVM speakQueueVM) {
        follow("user_list", (List<LPUserModel> list) -> {
            users.clear();
            for (LPUserModel u : list) users.put(u.userId, u);
            changed();
        });
        follow("user_in", (LPUserModel u) -> {
            users.put(u.userId, u);
            changed();
        });
        follow("user_out", (LPUserModel u) -> {
            users.remove(u.userId);
            // A member who leaves also leaves the stage.
            active.remove(u.userId);
            changed();
        });
        // Stage changes update the set but emit nothing; readers ask getActiveUserList.
        follow("active_list", (List<LPUserModel> list) -> {
            active.clear();
            for (LPUserModel u : list) active.add(u.userId);
        });
        follow("active_user_add", (LPResRoomUserInModel m) -> active.add(m.user.userId));
        follow("active_user_remove", (LPResRoomUserInModel m) -> active.remove(m.user.userId));
        follow("blocked_list", (List<IUserModel> list) -> {
            // The room's list is kept as sent, and getBlockedUserList copies it.
            blocked = list;
            blockedUsers.onNext(list);
        });
        follow("group_info", (List<LPGroupItem> list) -> {
            groups = list;
            for (LPGroupItem g : list) {
                for (LPUserModel u : g.userModelList) {
                    // Stamps each online member found in a group with that group's id; members
                    // absent from every group keep whatever groupId they had.
                    if (users.containsKey(u.userId)) users.get(u.userId).groupId = g.id;
                }
            }
            // From the first group_info on, getGroupList returns the room's list, and the default
            // single group is no longer built.
            groupItems.onNext(getGroupList());
        });
    }

    private void changed() {
        // Each emission is a fresh copy, so a subscriber can hold it while the map changes.
        onlineUsers.onNext(new ArrayList<>(users.values()));
        userCount.onNext(users.size());
    }

    /** Every member now online, this one included. */
    public List<IUserModel> getAllUsers() {
        return new ArrayList<>(users.values());
    }

    /** The teacher now in the room, or null. */
    public IUserModel getTeacherUser() {
        // The first teacher in arrival order.
        for (LPUserModel u : users.values()) {
            if (u.type == LPConstants.LPUserType.Teacher) return u;
        }
        return null;
    }

    @Override
    public int getUserCount() {
        return users.size();
    }

    @Override
    public int getAllCount() {
        return users.size();
    }

    @Override
    public IUserModel getUser(int index) {
        // Indexes the arrival-ordered list, copied on each call; an out-of-range index gives null.
        List<IUserModel> list = getAllUsers();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    public IUserModel getUserById(String userId) {
        return users.get(userId);
    }

    @Override
    public IUserModel getUserByNumber(String number) {
        for (LPUserModel u : users.values()) {
            // A linear scan where the first member with that number wins.
            if (u.number.equals(number)) return u;
        }
        return null;
    }

    /** The room sends the whole list at once: loading more hands the list on again. */
    @Override
    public void loadMoreUser(int start) {
        changed();
    }

    @Override
    public void loadMoreUser() {
        changed();
    }

    @Override
    public void freeAllBlockedUser() {
        server().send("free_blocked", null);
    }

    @Override
    public void freeBlockedUser(String userId) {
        server().send("free_blocked", userId);
    }

    @Override
    public List<IUserModel> getBlockedUserList() {
        return new ArrayList<>(blocked);
    }

    @Override
    public boolean isActiveUser(IUserModel user) {
        // A null user gives false.
        return user != null && active.contains(user.getUserId());
    }

    /** The members on the stage, in the order they came up. */
    @Override
    public List<IUserModel> getActiveUserList() {
        List<IUserModel> list = new ArrayList<>();
        // Walks the stage set in its order and skips ids with no online member.
        for (String id : active) {
            if (users.containsKey(id)) list.add(users.get(id));
        }
        return list;
    }

    @Override
    public List<IUserModel> getUnActiveUserList() {
        List<IUserModel> list = new ArrayList<>();
        for (LPUserModel u : users.values()) {
            if (!active.contains(u.userId)) list.add(u);
        }
        return list;
    }

    /** Asks the room to seat a member on the stage; a full stage answers with a deny. */
    @Override
    public void requestAddActiveUser(IUserModel userModel) {
        server().send("active_user_add", userModel);
    }

    @Override
    public void requestRemoveActiveUser(IUserModel userModel) {
        server().send("active_user_remove", userModel);
    }

    /** Private chat is not offered in this room. */
    @Override
    public List<IUserModel> getPrivateUser() {
        return new ArrayList<>();
    }

    /** The groups; before any grouping, one group (id 0) of every student online. */
    @Override
    public List<LPGroupItem> getGroupList() {
        // Returns the stored list itself once group_info has arrived; before that, it builds a new
        // default on every call.
        if (groups != null) return groups;
        LPGroupItem none = new LPGroupItem(0);
        for (LPUserModel u : users.values()) {
            // Group 0 holds only students; members of any other type appear in no group here.
            if (u.type == LPConstants.LPUserType.Student) none.userModelList.add(u);
        }
        List<LPGroupItem> list = new ArrayList<>();
        list.add(none);
        return list;
    }

    @Override
    public SparseArray<LPGroupItem> getGroupMap() {
        SparseArray<LPGroupItem> map = new SparseArray<>();
        // Keyed by group id; for a duplicate id, SparseArray keeps the later group.
        for (LPGroupItem item : getGroupList()) map.put(item.id, item);
        return map;
    }

    /** No member stands in for another in this room. */
    @Override
    public void updateReplacedNumber(String replacedNumber) {
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return onlineUsers;
    }

    @Override
    public Observable<List<LPGroupItem>> getObservableOfOnGroupItem() {
        return groupItems;
    }

    @Override
    public Observable<Integer> getObservableOfOnLineUserCount() {
        return userCount;
    }

    @Override
    public Observable<IUserModel> getObservableOfUserOut() {
        return server().on("user_out");
    }

    @Override
    public Observable<LPUserModel> getObservableOfUserUpdate() {
        return server().on("user_update");
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfBlockedUserList() {
        return blockedUsers;
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd() {
        return server().on("active_user_add");
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove() {
        return server().on("active_user_remove");
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAddDeny() {
        return server().on("active_user_add_deny");
    }

    @Override
    public void requestGroupInfoReq() {
        // Answers locally from the stored or default groups; nothing is sent to the room.
        groupItems.onNext(getGroupList());
    }

    @Override
    public Set<LPUserModel> getStudentList() {
        Set<LPUserModel> set = new LinkedHashSet<>();
        for (LPUserModel u : users.values()) {
            if (u.type == LPConstants.LPUserType.Student) set.add(u);
        }
        return set;
    }

    @Override
    public void updateMediaState() {
        // Sends the current user model as it stands; the mediaState field below is not copied into
        // it.
        server().send("user_update", getLPSDKContext().getCurrentUser());
    }

    @Override
    public void requestUserUpdate(LPConstants.MediaState oldState, LPConstants.MediaState newState) {
        updateMediaState(oldState, newState);
    }

    @Override
    public void updateMediaState(LPConstants.MediaState oldState, LPConstants.MediaState newState) {
        // Compares newState with the last state kept here, which starts as Normal, and sends only
        // on a change.
        if (mediaState == newState) return;
        mediaState = newState;
        updateMediaState();
    }

    @Override
    public boolean enableGroupUserPublic() {
        return false;
    }

    @Override
    public boolean enableMyGroupUsersPublish() {
        return false;
    }
}
