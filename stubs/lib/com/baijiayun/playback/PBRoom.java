package com.baijiayun.playback;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.ToolBoxVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Stand-in (playback SDK, not served): the playback room's interface, which the first commit's
 * PBRoomImpl implements, and the listener of its launch.
 */
public interface PBRoom {
    interface LPLaunchListener {
        void onLaunchSteps(int step, int totalStep);

        void onLaunchError(LPError error);

        void onLaunchSuccess(PBRoom room);
    }

    OnLiveRoomListener getPBRoomListener();

    void enterRoom(LPLaunchListener listener);

    void quitRoom();

    void bindPlayer(IBJYVideoPlayer player);

    IBJYVideoPlayer getPlayer();

    ChatVM getChatVM();

    DocListVM getDocListVM();

    ToolBoxVM getToolBoxVM();

    OnlineUserVM getOnlineUserVM();

    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface);

    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener listener);

    boolean isPlayBackOffline();

    boolean enablePlaybackQuestionAnswer();

    boolean enablePlaybackQuizAndAnswer();

    Map<String, PBRoomData.UserVideo> getUserVideoInfo();

    String getRoomToken();

    int getRecordType();

    String getPackageSignalFile();

    void setMessageModeTAOnly(boolean isTAOnly);

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    long getRoomId();

    String getAudioUrl();

    void requestAnnouncement();

    HashMap<String, String> tryLocalPPTFile();

    Observable<Integer> getObservableOfUserNumberChange();

    Observable<Boolean> getObservableOfPlayMedia();

    Observable<LPKVModel> getObservableOfBroadcast();

    Observable<IAnnouncementModel> getObservableOfAnnouncementChange();

    Observable<Boolean> getObservableOfVideoStatus();

    List<String> getBackupPicHosts();

    String getDefaultPicHost();
}
