/*
 * Connects a live room's user data to a user-list UI through a listener. `subscribe` first
 * requests the forbid list and the first page of users. It then subscribes to many room streams on
 * the Android main thread; most of them only tell the listener to refresh. The listener pulls data
 * back through count/get pairs. Each count method refills a local snapshot (active, unactive,
 * blocked), and the matching get method indexes into it, so a count call has to come before
 * position lookups. Commands such as agreeing to speak, seat changes, muting and kick-out are
 * forwarded to the room, with seat-capacity checks on the way up. `setRouter` must run before
 * `subscribe`; `destroy` drops router and listener and disposes every subscription.
 */
package com.baijiayun.groupclassui.user;

import android.util.Log;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPForbidUserModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OnlineUserPresenter implements BasePresenter {
    private IRouter router;
    /**
     * Duration sent with forbidChat when muting. The forbid-chat handler treats any duration above
     * zero as muted, and unForbidChat sends -1 instead.
     */
    private static final int FORBID_CHAT_DURATION = 86400;
    /**
     * Snapshots refilled only by getUpUserCount, getDownUserCount and getBlockedUserListCount;
     * between those calls they can lag behind the view model.
     */
    private List<IUserModel> activeUserList = new ArrayList<>();
    private List<IUserModel> unActiveUserList = new ArrayList<>();
    private List<IUserModel> blockedUserList = new ArrayList<>();
    private IUserInteractionListener listener;
    private Disposable onlineUserDisposable, handsUpUserDisposable, onlineGroupDisposable;
    private Disposable forbidUserDisposable, forbidListDisposable, blockedUserDisposable;
    private Disposable activeUserAddDisposable, activeUserRemoveDisposable, activeUserAddDenyDisposable;
    private Disposable speakRespDisposable, disposableOfForbidHandsUp, blockedUserListDisposable;
    private Disposable onlineUserCountDisposable,mediapublishDisposable;
    /**
     * Set by loadMore and cleared by the next online-user emission; while true, the unactive list
     * reports one extra placeholder row.
     */
    private boolean isLoading = false;

    /**
     * The listener may be null, and every notify call below checks for that.
     */
    public OnlineUserPresenter(IUserInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRouter(IRouter router) {
        this.router = router;
    }

    @Override
    public void subscribe() {
        // Both requests are answered asynchronously on the forbid-list and online-user streams
        // subscribed below, which mark users muted and end loading.
        router.getLiveRoom().requestForbidList();
        router.getLiveRoom().getOnlineUserVM().loadMoreUser();

        // Any emission means a page of users has arrived, so loading ends and the placeholder row
        // disappears on the next getDownUserCount.
        onlineUserDisposable = router.getLiveRoom().getOnlineUserVM().getObservableOfOnlineUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userModels -> {
                    isLoading = false;
                    if (listener != null) {
                        listener.notifyOnlineUserDataSetChange();
                    }
                });

        SpeakQueueVM speakQueueVM = router.getLiveRoom().getSpeakQueueVM();
        // New hand-raise applications and denials are merged into one stream, because either one
        // changes the hands-up list.
        handsUpUserDisposable = speakQueueVM.getObservableOfSpeakApply()
                .mergeWith(speakQueueVM.getObservableOfSpeakApplyDeny())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpChangeUserDataModel -> {
                    if (listener != null) {
                        listener.notifyHandsUpUserDataSetChange();
                    }
                });

        // LATEST backpressure keeps only the newest group update if the main thread falls behind.
        // Both lists are refreshed because group membership shapes both.
        onlineGroupDisposable = router.getLiveRoom().getOnlineUserVM().getObservableOfOnGroupItem()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(usermodels -> {
                    if (listener != null) {
                        listener.notifyHandsUpUserDataSetChange();
                        listener.notifyOnlineUserDataSetChange();
                    }
                });
        disposableOfForbidHandsUp = router.getLiveRoom().getObservableOfForbidRaiseHand()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forbidRaiseHand -> {
                    if (listener != null) {
                        listener.notifyForbidHandUp(forbidRaiseHand);
                    }
                });

        forbidUserDisposable = router.getLiveRoom().getObservableOfForbidChat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forbidChatModel -> {
                    // A positive duration marks the user muted; zero or negative unmutes. For
                    // example, unForbidChat sends -1, which arrives here as false.
                    updateForbidChatStatus(forbidChatModel.getForbidUser().getUserId(), forbidChatModel.getDuration() > 0);
                    if (listener != null) {
                        listener.notifyForbidStatus();
                    }
                });

        forbidListDisposable = router.getLiveRoom().getObservableOfForbidList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forbidUserList -> {
                    // A reply without a user list is ignored, and the listener is not notified.
                    if (forbidUserList.userList == null) {
                        return;
                    }
                    for (LPForbidUserModel lprDataForbidUserModel : forbidUserList.userList) {
                        // This only ever sets the flag to true. Users missing from the list, or
                        // listed with a non-positive duration, keep whatever flag they already
                        // had.
                        if (lprDataForbidUserModel.duration > 0) {
                            updateForbidChatStatus(lprDataForbidUserModel.userId, true);
                        }
                    }
                    if (listener != null) {
                        listener.notifyForbidStatus();
                    }
                });
        blockedUserDisposable = router.getLiveRoom().getObservableOfBlockedUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userModels -> {
                    if (listener != null) {
                        listener.notifyOnlineUserDataSetChange();
                    }
                });


        activeUserAddDisposable = router.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userModels -> {
                    if (listener != null) {
                        listener.notifyOnlineUserDataSetChange();
                    }
                });

        activeUserRemoveDisposable = router.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserRemove()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userModels -> {
                    if (listener != null) {
                        listener.notifyOnlineUserDataSetChange();
                    }
                });

        // Only teachers and assistants subscribe to denied seat additions, and the handler only
        // logs the denied user's name.
        if (router.getLiveRoom().isTeacherOrAssistant()) {
            activeUserAddDenyDisposable = router.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserAddDeny()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userModel -> {
                        Log.e("bjy", "addDeny userModel=" + userModel.getUser().getName());
                    });
        }
        speakRespDisposable = router.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpResSpeakerResponseModel -> {
                    if (listener != null) {
                        listener.notifyHandsUpUserDataSetChange();
                    }
                });
        mediapublishDisposable = router.getLiveRoom().getSpeakQueueVM().getObservableOfMediaPublish()
                .filter(model -> {
                    // Only main-camera publish changes refresh the online list; other media source
                    // types are filtered out before the main thread.
                    return model.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaChangeModel -> {
                    if (listener != null) {
                        listener.notifyOnlineUserDataSetChange();
                    }
                });
        blockedUserListDisposable = router.getLiveRoom().getOnlineUserVM().getObservableOfBlockedUserList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userModels -> {
                    if (listener != null) {
                        listener.notifyOnlineUserDataSetChange();
                    }
                });

        onlineUserCountDisposable = router.getLiveRoom().getOnlineUserVM().getObservableOfOnLineUserCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    if (listener != null) {
                        listener.notifyOnlineUserCountChange();
                    }
                });
    }

    public int getAllUserCount() {
        // The total comes straight from the view model, not from any local snapshot.
        return router.getLiveRoom().getOnlineUserVM().getAllCount();
    }

    public int getHandsUpUserCount() {
        return router.getLiveRoom().getSpeakQueueVM().getApplyList().size();
    }

    public IUserModel getUser(int position) {
        // Reads the view model directly by position, unlike the up/down getters, which use
        // snapshots.
        return router.getLiveRoom().getOnlineUserVM().getUser(position);
    }

    public IUserModel getUpUser(int position) {
        // Indexes the snapshot filled by getUpUserCount, so a position from an older count can be
        // stale or out of range.
        return activeUserList.get(position);
    }

    public void removeBlockList(String userId){
        router.getLiveRoom().getOnlineUserVM().freeBlockedUser(userId);
    }
    public IUserModel getBlockList(int position){
        // Same rule as getUpUser; the snapshot comes from getBlockedUserListCount.
        return blockedUserList.get(position);
    }

    public int getUpUserCount() {
        // Refills the active snapshot that getUpUser and getActiveGroupList read.
        activeUserList.clear();
        activeUserList.addAll(router.getLiveRoom().getOnlineUserVM().getActiveUserList());
        return activeUserList.size();
    }

    public int getDownUserCount() {
        unActiveUserList.clear();
        unActiveUserList.addAll(router.getLiveRoom().getOnlineUserVM().getUnActiveUserList());
        // while loading, one extra slot is reserved for the loading item
        if (isLoading) {
            // For example, with 5 unactive users during loading, this returns 6 and row 5 is the
            // placeholder.
            return unActiveUserList.size() + 1;
        } else {
            return unActiveUserList.size();
        }
    }

    public int getBlockedUserListCount() {
        blockedUserList.clear();
        blockedUserList.addAll(router.getLiveRoom().getOnlineUserVM().getBlockedUserList());
        return blockedUserList.size();
    }

    public IUserModel getDownUser(int position) {
        if (isLoading) {
            // The slot just past the snapshot is the loading placeholder, returned as null; with 5
            // users, position 5 gives null.
            if (position == unActiveUserList.size()) {
                return null;
            } else {
                return unActiveUserList.get(position);
            }
        } else {
            IUserModel userModel = unActiveUserList.get(position);
            return userModel;
        }

    }

    public void updateGroupInfo(int groupID) {
        // Requests users of one group; results arrive on the online-user and group streams
        // subscribed in subscribe.
        router.getLiveRoom().getOnlineUserVM().loadMoreUser(groupID);
    }

    public List<LPGroupItem> getClassifyGroupList(List<IUserModel> list) {
        // Filters the view model's groups down to the users in the given list. Each group and its
        // user list is copied first, so the removals below leave the view model's lists untouched.
        // groupItemModel stays a shared reference.
        List<LPGroupItem> allGroupList1 = router.getLiveRoom().getOnlineUserVM().getGroupList();

        List<LPGroupItem> allGroupList = new ArrayList<LPGroupItem>();
        for (LPGroupItem item : allGroupList1) {
            LPGroupItem newItem = new LPGroupItem(item.id);
            newItem.groupItemModel = item.groupItemModel;
            newItem.userModelList = new ArrayList<>(item.userModelList);
            allGroupList.add(newItem);
        }

        // Users are matched by getNumber, not by user id.
        Set<String> compareSet = new HashSet<>();
        for (IUserModel userModel : list) {
            compareSet.add(userModel.getNumber());
        }
        // Explicit iterators let users and groups be removed during traversal without a
        // ConcurrentModificationException.
        Iterator<LPGroupItem> groupItemIterator = allGroupList.iterator();
        while (groupItemIterator.hasNext()) {
            LPGroupItem groupItem = groupItemIterator.next();

            Iterator<LPUserModel> userModelIterator = groupItem.userModelList.iterator();
            while (userModelIterator.hasNext()) {
                LPUserModel lpUserModel = userModelIterator.next();
                if (!compareSet.contains(lpUserModel.getNumber())) {
                    userModelIterator.remove();
                }
            }
            // Groups left with no matching users are dropped. For example, A{n1,n2} and B{n3}
            // filtered by {n2} give just A{n2}.
            if (groupItem.userModelList.isEmpty()) {
                groupItemIterator.remove();
            }
        }
        return allGroupList;
    }

    public List<LPGroupItem> getActiveGroupList() {
        // Uses the active snapshot, so call getUpUserCount first to get current data.
        return getClassifyGroupList(activeUserList);
    }

    public List<LPGroupItem> getUnActiveGroupList() {
        // Uses the unactive snapshot, so it depends on a prior getDownUserCount.
        return getClassifyGroupList(unActiveUserList);
    }

    public LPGroupItem getGroupItem(int groupID) {
        // Returns the view model's own item, not a copy, or null when no group id matches.
        List<LPGroupItem> allGroupList = router.getLiveRoom().getOnlineUserVM().getGroupList();
        for (int i = 0, len = allGroupList.size(); i < len; i++) {
            LPGroupItem lpGroupItem = allGroupList.get(i);
            if (lpGroupItem.id == groupID) {
                return lpGroupItem;
            }
        }
        return null;
    }

    public IUserModel getHandsUpUser(int position) {
        // Indexes the live apply list, so positions should come from getHandsUpUserCount.
        return router.getLiveRoom().getSpeakQueueVM().getApplyList().get(position);
    }

    public void disagreeSpeakApply(String userId) {
        router.getLiveRoom().getSpeakQueueVM().disagreeSpeakApply(userId);
    }

    public void agreeSpeakApply(String userID) {
        // A seat is full once the active list reaches max plus one. For example, with max 6, seven
        // active users block the agreement and the listener shows seats full.
        if (router.getLiveRoom().getOnlineUserVM().getActiveUserList().size() >= router.getLiveRoom().getMaxActiveUsers() + 1) {
            if (listener != null) {
                listener.notifyCurrentSeatFull();
            }
        } else {
            router.getLiveRoom().getSpeakQueueVM().agreeSpeakApply(userID);
        }
    }

    public void forbidChat(IUserModel userModel) {
        router.getLiveRoom().forbidChat(userModel, FORBID_CHAT_DURATION);
    }

    public void unForbidChat(IUserModel userModel) {
        // -1 is a non-positive duration, so when it is echoed back on the forbid-chat stream the
        // user is marked unmuted.
        router.getLiveRoom().forbidChat(userModel, -1);
    }

    public void updateForbidChatStatus(String userID, boolean flag) {
        // Casts to LPUserModel, so both the looked-up user and the active-list entry must be that
        // concrete type.
        IUserModel user = router.getLiveRoom().getOnlineUserVM().getUserById(userID);
        if (user != null) {
            ((LPUserModel) user).isForbidChat = flag;
        }
        for (IUserModel iUserModel : router.getLiveRoom().getOnlineUserVM().getActiveUserList()) {
            // Stops at the first active-list entry whose id matches.
            if (iUserModel.getUserId().equals(userID)) {
                ((LPUserModel) iUserModel).isForbidChat = flag;
                break;
            }
        }
    }


    public boolean isTeacherOrAssistant() {
        return router.getLiveRoom().isTeacherOrAssistant();
    }


    public IUserModel getCurrentUser() {
        return router.getLiveRoom().getCurrentUser();
    }

    public void kickOutUser(String userId) {
        // Does not kick directly. It publishes the user id on the KickOutConfirm subject, and
        // whichever component listens on it acts.
        router.getSubjectByKey(EventKey.KickOutConfirm).onNext(userId);
    }

    public void requestForbidRaiseHand(boolean isForbid){
        router.getLiveRoom().requestForbidRaiseHand(isForbid);
    }

    /**
     * True as soon as any active user is a student or an assistant; false for an empty active
     * list.
     */
    private boolean containStudentOrAssist() {
        for (IUserModel iUserModel : router.getLiveRoom().getOnlineUserVM().getActiveUserList()) {
            if (iUserModel.getType() == LPConstants.LPUserType.Student || iUserModel.getType() == LPConstants.LPUserType.Assistant) {
                return true;
            }
        }
        return false;
    }

    public void upOrDownFromSeatContainer(IUserModel user, boolean isUp) {
        if (isUp) {
            int max = router.getLiveRoom().getMaxActiveUsers();
            // The capacity rule matches agreeSpeakApply: with max 6, a seventh active user means
            // full and nothing is requested.
            if (router.getLiveRoom().getOnlineUserVM().getActiveUserList().size() >= max + 1) {
                if (listener != null) {
                    listener.notifyCurrentSeatFull();
                }
                return;
            } else if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
                // In the one-on-one template, an active student or assistant counts as full. When
                // a listener is attached, the method stops before the add request.
                if (containStudentOrAssist()) {
                    if (listener != null) {
                        listener.notifyCurrentSeatFull();
                        return;
                    }
                }
            }
            // The add request needs the concrete LPUserModel, hence the cast.
            router.getLiveRoom().getOnlineUserVM().requestAddActiveUser((LPUserModel) user);
        } else {
            router.getLiveRoom().getOnlineUserVM().requestRemoveActiveUser(user);
        }
    }

    public void getForbidRaiseHandUp(){
        if (listener != null) {
            // Pushes the current forbid-raise-hand state at once instead of waiting for the stream
            // to emit.
            listener.notifyForbidHandUp(router.getLiveRoom().getForbidRaiseHandStatus());
        }
    }

    public boolean isOnVideoSeat(IUserModel user) {
        return router.getLiveRoom().getOnlineUserVM().isActiveUser(user);
    }

    public void closeWindow() {
        // Emitting false on DisplayUserList asks whoever observes that key to hide the list.
        router.getSubjectByKey(EventKey.DisplayUserList).onNext(false);
    }
    public void showBlockedUserFreeAllUI() {
        if (listener != null) {
            listener.showBlockedUserFreeAllUI();
        }
    }
    public void setBlockedUserFreeAll() {
        router.getLiveRoom().getOnlineUserVM().freeAllBlockedUser();
    }

    public boolean isLoading(){
        return isLoading;
    }
    public void loadMore() {
        // The flag is raised before the request, so the next count already includes the
        // placeholder row.
        isLoading = true;
        router.getLiveRoom().getOnlineUserVM().loadMoreUser();
    }

    @Override
    public void destroy() {
        // After this, any method that reaches router throws a NullPointerException. Reuse needs
        // setRouter and subscribe again.
        this.router = null;
        this.listener = null;
        LPRxUtils.dispose(onlineUserDisposable);
        LPRxUtils.dispose(handsUpUserDisposable);
        LPRxUtils.dispose(onlineGroupDisposable);
        LPRxUtils.dispose(forbidUserDisposable);
        LPRxUtils.dispose(forbidListDisposable);
        LPRxUtils.dispose(blockedUserDisposable);
        LPRxUtils.dispose(activeUserAddDisposable);
        LPRxUtils.dispose(activeUserRemoveDisposable);
        LPRxUtils.dispose(activeUserAddDenyDisposable);
        LPRxUtils.dispose(speakRespDisposable);
        LPRxUtils.dispose(disposableOfForbidHandsUp);
        LPRxUtils.dispose(blockedUserListDisposable);
        LPRxUtils.dispose(onlineUserCountDisposable);
        LPRxUtils.dispose(mediapublishDisposable);
    }
}
