package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.model.PlayerViewActionModel;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import com.baijiayun.groupclassui.model.NotifyAwardModel;

/**
 * The seats: one video tile for each member on the stage (the teacher first), side by side in a
 * row, or in a grid that fills the room in gallery layout. The member's own tile publishes their
 * camera once the class has started; the others' tiles play what those members publish. A tile
 * the room puts on the board leaves its seat (PlayerViewAdd) and comes back when it is taken off
 * (PlayerViewRemove).
 */
public class SeatLayer extends BaseLayer {
    /** No initializers: init() runs in the base constructor, before them, and fills these. */
    private Map<String, VideoWindow> tiles;
    /** Tiles now shown on the board instead of in their seat, by user id. */
    private Map<String, VideoWindow> onBoard;
    private CompositeDisposable disposables;
    private VideoDragLayer videoDragLayer;
    private boolean galleryMode;

    public SeatLayer(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        tiles = new LinkedHashMap<>();
        onBoard = new LinkedHashMap<>();
        if (router == null || router.getLiveRoom() == null) return;
        disposables = new CompositeDisposable();
        LiveRoom room = router.getLiveRoom();
        // the members already on the stage when the room lets this one in
        disposables.add(router.getSubjectByKey(EventKey.EnterRoomSuccess).ofType(Boolean.class)
                .filter(entered -> entered)
                .subscribe(entered -> {
                    for (IUserModel user : room.getOnlineUserVM().getActiveUserList()) addTile(user);
                }));
        disposables.add(room.getOnlineUserVM().getPublishSubjectOfActiveUserAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> addTile(m.getUser())));
        disposables.add(room.getOnlineUserVM().getPublishSubjectOfActiveUserRemove()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> removeTile(m.getUser().getUserId())));
        disposables.add(room.getObservableOfUserOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::removeTile));
        disposables.add(room.getSpeakQueueVM().getObservableOfMediaPublish()
                .filter(m -> m.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaPublish));
        disposables.add(room.getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> publishOwnTile()));
        disposables.add(room.getObservableOfClassEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> room.getRecorder().stopPublishing()));
        if (room.isTeacherOrAssistant()) {
            disposables.add(room.getSpeakQueueVM().getObservableOfSpeakApply()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(m -> {
                        VideoWindow tile = tiles.get(m.getUser().getUserId());
                        if (tile != null) tile.showHandsUpIcon(true);
                    }));
        }
        disposables.add(room.getObservableOfPlayerViewUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBoardUpdate));
        disposables.add(router.getSubjectByKey(EventKey.PlayerViewRemove)
                .ofType(VideoWindow.class)
                .subscribe(this::backToSeat));
        // a seat's award count follows the room's awards
        disposables.add(router.getSubjectByKey(EventKey.ShowAwardTransfer).ofType(NotifyAwardModel.class)
                .subscribe(award -> {
                    VideoWindow tile = award.userModel == null ? null : tiles.get(award.userModel.getUserId());
                    if (tile != null) tile.setAwardCount(award.awardCount);
                }));
        publishOwnTile();
    }

    public void setVideoDragLayer(VideoDragLayer videoDragLayer) {
        this.videoDragLayer = videoDragLayer;
    }

    /** True: the seats are a row above the board (below it in the second template); false: they fill the room (gallery). */
    public void switchLayoutMode(boolean isFullMode) {
        galleryMode = !isFullMode;
        requestLayout();
    }

    private IMediaModel mediaOf(IUserModel user) {
        for (IMediaModel m : router.getLiveRoom().getSpeakQueueVM().getActiveUserList()) {
            if (m.getUser().getUserId().equals(user.getUserId())) return m;
        }
        LPMediaModel none = new LPMediaModel();
        none.user = (LPUserModel) user;
        return none;
    }

    private void addTile(IUserModel user) {
        if (tiles.containsKey(user.getUserId())) return;
        VideoWindow tile = new VideoWindow(getContext());
        tile.setAwardClickListener(number -> router.getLiveRoom().getToolBoxVM().requestGroupAward(1, number));
        IMediaModel media = mediaOf(user);
        tile.setMediaModel(media);
        if (user.getType() == LPConstants.LPUserType.Teacher) {
            Map<String, VideoWindow> ordered = new LinkedHashMap<>();
            ordered.put(user.getUserId(), tile);
            ordered.putAll(tiles);
            tiles.clear();
            tiles.putAll(ordered);
        } else {
            tiles.put(user.getUserId(), tile);
        }
        addView(tile.getView());
        if (!tile.isLocalVideo() && media.isVideoOn()) tile.playRemoteStream();
        if (tile.isLocalVideo()) publishOwnTile();
        requestLayout();
    }

    private void removeTile(String userId) {
        VideoWindow tile = tiles.remove(userId);
        if (tile == null) return;
        tile.onDestroy();
        onBoard.remove(userId);
        requestLayout();
    }

    /** The member's own tile publishes once the class has started and they are on the stage. */
    private void publishOwnTile() {
        if (router == null || !router.getLiveRoom().isClassStarted()) return;
        VideoWindow own = tiles.get(router.getLiveRoom().getCurrentUser().getUserId());
        if (own != null) own.publishLocalStream();
    }

    private void onMediaPublish(IMediaModel media) {
        VideoWindow tile = tiles.get(media.getUser().getUserId());
        if (tile == null || tile.isLocalVideo()) return;
        tile.setAudioOn(media.isAudioOn());
        tile.setVideoOn(media.isVideoOn());
        tile.changeVideoState(media);
    }

    /** Sends the tiles the room has put on the board there, and keeps the others in their seats. */
    private void onBoardUpdate(LPPlayerViewUpdateModel model) {
        if (model.all == null) return;
        // the room's list of the board's videos, which this member's moves and closes change
        router.setObjectByKey(EventKey.AllPlayerViewList, model.all);
        List<String> boardIds = new ArrayList<>();
        for (LPPlayerViewUpdateModel.PlayerPosition p : model.all) boardIds.add(p.id);
        for (Map.Entry<String, VideoWindow> e : tiles.entrySet()) {
            if (boardIds.contains(e.getKey()) && !onBoard.containsKey(e.getKey())) {
                onBoard.put(e.getKey(), e.getValue());
                e.getValue().setJoinBlackboard(true);
                removeView(e.getValue().getView());
                LPPlayerViewUpdateModel add = new LPPlayerViewUpdateModel();
                add.action = LPConstants.LPPlayerAction.ADD;
                add.id = e.getKey();
                add.all = model.all;
                router.getSubjectByKey(EventKey.PlayerViewAdd)
                        .onNext(new PlayerViewActionModel(add, e.getValue(), e.getValue().getUserModel().getNumber()));
            }
        }
        requestLayout();
    }

    /** A tile taken off the board comes back to its seat. */
    private void backToSeat(VideoWindow tile) {
        String userId = tile.getUserId();
        if (onBoard.remove(userId) == null || !tiles.containsKey(userId) || tile.getView() == null) return;
        tile.setJoinBlackboard(false);
        View view = tile.getView();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view);
        requestLayout();
    }

    /** Lays the seated tiles out: a row of 4:3 tiles, or a grid filling the layer in gallery. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        List<VideoWindow> seated = new ArrayList<>();
        for (Map.Entry<String, VideoWindow> e : tiles.entrySet()) {
            if (!onBoard.containsKey(e.getKey()) && e.getValue().getView() != null) seated.add(e.getValue());
        }
        int width = right - left, height = bottom - top, n = Math.max(1, seated.size());
        int columns = galleryMode ? (int) Math.ceil(Math.sqrt(n)) : n;
        int rows = galleryMode ? (int) Math.ceil(n / (double) columns) : 1;
        int tileH = Math.min(height / rows, (width / columns) * 3 / 4);
        int tileW = tileH * 4 / 3;
        int startX = (width - tileW * columns) / 2;
        for (int i = 0; i < seated.size(); i++) {
            View v = seated.get(i).getView();
            int x = startX + (i % columns) * tileW, y = (i / columns) * tileH;
            v.measure(MeasureSpec.makeMeasureSpec(tileW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tileH, MeasureSpec.EXACTLY));
            v.layout(x, y, x + tileW, y + tileH);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /** The tile of a member now seated or on the board, or null. */
    public VideoWindow getTile(String userId) {
        return tiles.get(userId);
    }

    @Override
    public void onDestroy() {
        if (disposables != null) disposables.dispose();
        for (VideoWindow tile : tiles.values()) {
            if (!onBoard.containsKey(tile.getUserId())) tile.onDestroy();
        }
        tiles.clear();
        onBoard.clear();
        super.onDestroy();
    }

    @Override
    public void addView(View child) {
        super.addView(child, new FrameLayout.LayoutParams(0, 0));
    }
}
