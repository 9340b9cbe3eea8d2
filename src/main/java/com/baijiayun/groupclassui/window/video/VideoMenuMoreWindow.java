/*
 * Builds a pop-up menu of per-user actions for one video window and places it so its right edge
 * sits at the tapped point. The constructor chooses which items to show from several inputs:
 * whether the video is the current user's own, the room template and layout, both users' roles,
 * and whether class has started. It then wires every item to a live-room request. Each handler
 * ends in hideMenu, which clears the video window's menu flag and publishes a new
 * VideoMenuControlModel on ShowVideoMenu. Paint colours for drawing rights live in two maps, keyed
 * by colour with user numbers as values: the live room's authorised-colour map and a router-cached
 * map of freed colours.
 */
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.FECompatUtil;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 视频窗口 更多操作菜单
 */

public class VideoMenuMoreWindow extends BaseWindow {
    /**
     * Tag for the log lines written by the camera and mic handlers and by moveToBlackboard.
     */
    private final String TAG = VideoMenuMoreWindow.class.getCanonicalName();
    /**
     * Menu width in dp. The constructor overwrites this default, and the same value also shifts
     * the menu left of the anchor point.
     */
    int menuWidthDp = 80;
    /**
     * Extra gap in dp between the menu and the anchor. At 0 it adds nothing to leftMargin.
     */
    int rightMarginDp = 0;//按钮距离右边的距离

    /**
     * Held weakly so that repositionMenu can reach the model later. onDestroy clears and nulls it,
     * so repositionMenu must not run after destroy.
     */
    private WeakReference<VideoMenuControlModel> weakReference;

    public VideoMenuMoreWindow(final Context context, int menuWidthDp, final VideoMenuControlModel videoMenuControlModel) {
        super(context);
        this.menuWidthDp = menuWidthDp;
        weakReference = new WeakReference<>(videoMenuControlModel);

        // Width is converted from dp to pixels; height wraps its content, so it grows with however
        // many items end up visible.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, menuWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right-aligns the menu on getCurrX. For example, with currX 900px and 80dp at density 2
        // (160px), leftMargin is 900-160-0 = 740, so the menu spans 740 to 900.
        params.leftMargin = videoMenuControlModel.getCurrX() - DisplayUtils.dip2px(context, menuWidthDp) - DisplayUtils.dip2px(context, rightMarginDp);
        params.topMargin =  videoMenuControlModel.getCurrY();



        // Applies the position to the window's root view.
        view.setLayoutParams(params);

        // userId is compared with the current user below, and the camera and mic handlers send it
        // to controlRemoteSpeak.
        final VideoWindow videoWindow = videoMenuControlModel.getVideoWindow();
        final String userId = videoWindow.getUserId();

            // Own video: only camera switching and capture-definition items are offered, with no
            // remote controls.
            if (userId.equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
                //显示自己
                $.id(R.id.window_video_menu_more_switch_camera).visible();//前后摄像头切换，仅对本人显示
                $.id(R.id.window_video_menu_more_resolution_low).visible();
                $.id(R.id.window_video_menu_more_resolution_360p).visible();
                $.id(R.id.window_video_menu_more_resolution_high).visible();
                $.id(R.id.window_video_menu_more_resolution_720).visible();
                $.id(R.id.window_video_menu_more_resolution_1080).visible();
                // showDefinition first hides options above the recorder's maximum, then
                // switchDefinition checks the one currently in use.
                showDefinition(iRouter.getLiveRoom().getRecorder().getMaxVideoDefinition());
                switchDefinition(iRouter.getLiveRoom().getRecorder().getVideoDefinition());
            }else {
                // Assist camera and screen share appear only when all of these hold: the room is
                // 1v1, the target is a student whose end type is neither Android nor iOS, and the
                // viewer is not a student.
                if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE &&
                        videoWindow.getUserModel().getType() == LPConstants.LPUserType.Student
                        && iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Student  && videoWindow.getUserModel().getEndType() != LPConstants.LPEndType.Android && videoWindow.getUserModel().getEndType() != LPConstants.LPEndType.iOS) {
                    //1v1 仅老师/助教可操作
                    $.id(R.id.window_video_menu_more_assist_camera).visible();
                    $.id(R.id.window_video_menu_more_screen_share).visible();
                }

                // Assistant viewer: the drawing, PPT, camera and mic items appear only for student
                // targets, and only after class has started.
                if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant){
                    if (videoWindow.getUserModel().getType() == LPConstants.LPUserType.Student && iRouter.getLiveRoom().isClassStarted()) {
                        //学生，划白板权限和 PPT 权限授予
                        $.id(R.id.window_video_menu_more_draw_auth).visible();
                        $.id(R.id.window_video_menu_more_ppt_auth).visible();
                    }

                    if (iRouter.getLiveRoom().isClassStarted() && videoWindow.getUserModel().getType() == LPConstants.LPUserType.Student) {
                        //学生，开关摄像头和麦克风
                        $.id(R.id.window_video_menu_more_close_camera).visible();
                        $.id(R.id.window_video_menu_more_close_mic).visible();
                    }
                } else {//老师
                    // This branch runs for any viewer who is not an assistant. Drawing and PPT
                    // rights are offered for every target except assistants, and only after class
                    // start.
                    if (videoWindow.getUserModel().getType() != LPConstants.LPUserType.Assistant && iRouter.getLiveRoom().isClassStarted()){
                        //非助教用户 白板和PPT权限授予
                        $.id(R.id.window_video_menu_more_draw_auth).visible();
                        $.id(R.id.window_video_menu_more_ppt_auth).visible();
                    }
                    // The on/off blackboard item depends only on the room layout being BOARD, not
                    // on class state.
                    if (iRouter.getLiveRoom().getRoomLayoutSwitchSubscribe() == LPConstants.RoomLayoutMode.BOARD) {//只在大讲台模式下显示白板上下台
                        $.id(R.id.window_video_menu_more_move).visible();
                    }
                    // This viewer may toggle camera and mic for any target role once class has
                    // started.
                    if (iRouter.getLiveRoom().isClassStarted()) {
                        $.id(R.id.window_video_menu_more_close_camera).visible();
                        $.id(R.id.window_video_menu_more_close_mic).visible();
                    }
                }

            }

        // Handlers are attached to every item whatever its visibility; items left gone cannot be
        // tapped.
        $.id(R.id.window_video_menu_more_switch_camera).clicked(view -> {
            //转换摄像头机位
            iRouter.getLiveRoom().getRecorder().switchCamera();
            hideMenu(videoMenuControlModel);
        })
        .id(R.id.window_video_menu_more_resolution_low).clicked(view -> {
                    // Each resolution item follows the same pattern: set the recorder's capture
                    // definition, move the checkmark, and close the menu.
                    iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.LOW);
                    switchDefinition(LPConstants.LPResolutionType.LOW);
                    hideMenu(videoMenuControlModel);
                })
        .id(R.id.window_video_menu_more_resolution_360p).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._360);
                switchDefinition(LPConstants.LPResolutionType._360);
                hideMenu(videoMenuControlModel);
            }
        })
        .id(R.id.window_video_menu_more_resolution_high).clicked(view -> {
                    iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.HIGH);
                    switchDefinition(LPConstants.LPResolutionType.HIGH);
                    hideMenu(videoMenuControlModel);
                })
        .id(R.id.window_video_menu_more_resolution_720).clicked(view -> {
                    iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._720);
                    switchDefinition(LPConstants.LPResolutionType._720);
                    hideMenu(videoMenuControlModel);
                })
        .id(R.id.window_video_menu_more_resolution_1080).clicked(view -> {
                    iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._1080);
                    switchDefinition(LPConstants.LPResolutionType._1080);
                    hideMenu(videoMenuControlModel);
                })
        .id(R.id.window_video_menu_more_close_camera).text(videoWindow.isVideoOn() ? R.string.interactive_class_video_menu_more_close_camera : R.string.interactive_class_video_menu_more_open_camera).clicked(view -> {
                    // Audio is passed unchanged and video inverted, so only the camera changes for
                    // this user.
                    iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak(userId, videoWindow.isAudioOn(), !videoWindow.isVideoOn());
                    hideMenu(videoMenuControlModel);
                    Log.d(TAG, "camera show: video="+!videoWindow.isVideoOn()+"....audio="+videoWindow.isAudioOn());
                })
        .id(R.id.window_video_menu_more_close_mic).text(videoWindow.isAudioOn() ? R.string.interactive_class_video_menu_more_close_mic : R.string.interactive_class_video_menu_more_open_mic).clicked(view -> {
                    // Mirror of the camera item: audio is inverted and video kept as it is.
                    iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak(userId, !videoWindow.isAudioOn(), videoWindow.isVideoOn());
                    hideMenu(videoMenuControlModel);
                    Log.d(TAG, "mic show: video="+videoWindow.isVideoOn()+"....audio="+!videoWindow.isAudioOn());
                })
        .id(R.id.window_video_menu_more_ppt_auth).text(videoWindow.isPPTAuthOn() ? R.string.interactive_class_video_menu_more_ppt_auth_back : R.string.interactive_class_video_menu_more_ppt_auth).clicked(view -> {
                    // The local PPT flag is flipped only when the request call returns null. Any
                    // other return leaves the window's state untouched, but the menu still closes.
                    if (iRouter.getLiveRoom().getDocListVM()
                            .requestStudentPPTAuthChange(!videoWindow.isPPTAuthOn(), videoWindow.getUserModel().getNumber()) == null) {
                        videoWindow.setPPTAuthOn(!videoWindow.isPPTAuthOn());
                    }
                    hideMenu(videoMenuControlModel);
                })
        .id(R.id.window_video_menu_more_screen_share).text(videoWindow.isScreenShareOn() ? R.string.interactive_class_video_menu_more_srceen_share_back : R.string.interactive_class_video_menu_more_srceen_share).clicked(view -> {
                    // Same pattern as the PPT item: the local screen-share flag flips only on a
                    // null return.
                    if (iRouter.getLiveRoom().getDocListVM().requestStudentScreenShareChange(!videoWindow.isScreenShareOn(), videoWindow.getUserModel().getNumber()) == null) {
                        videoWindow.setScreenShareOn(!videoWindow.isScreenShareOn());
                    }
                    hideMenu(videoMenuControlModel);
                })
        .id(R.id.window_video_menu_more_assist_camera).text(videoWindow.isAssistCameraOn() ? R.string.interactive_class_video_menu_more_assist_camera_back : R.string.interactive_class_video_menu_more_assist_camera).clicked(view -> {
                    // Same pattern again for the assist-camera flag.
                    if (iRouter.getLiveRoom().getDocListVM().requestStudentAssistCameraChange(!videoWindow.isAssistCameraOn(), videoWindow.getUserModel().getNumber()) == null) {
                        videoWindow.setAssistCameraOn(!videoWindow.isAssistCameraOn());
                    }
                    hideMenu(videoMenuControlModel);
                })
        .id(R.id.window_video_menu_more_draw_auth).text(videoWindow.isDrawAuthOn() ? R.string.interactive_class_video_menu_more_auth_draw_back : R.string.interactive_class_video_menu_more_draw_auth).clicked(view -> {
                    // The menu closes before the request is sent, so it closes even when the
                    // request does not return null.
                    hideMenu(videoMenuControlModel);

                    if (iRouter.getLiveRoom().getSpeakQueueVM().requestStudentDrawingAuthChange(!videoWindow.isDrawAuthOn(), videoWindow.getUserModel().getNumber()) == null) {
                        // Both maps go from colour to user number. A missing map is replaced by an
                        // empty one so the logic below needs no null checks.
                        Map<String, String> authPaintColor = iRouter.getLiveRoom().getAuthPaintColor();
                        Map<String, String> cacheMap = (Map<String, String>) iRouter.getObjectByKey(EventKey.CachePaintColorMap);
                        if (authPaintColor == null) {
                            authPaintColor = new HashMap<>();
                        }
                        if (cacheMap == null) {
                            cacheMap = new HashMap<>();
                        }
                        // isDrawAuthOn still holds the old state here because the flip comes at
                        // the end. On revoke, each colour held by this user is copied into the
                        // cache of freed colours, and the cache is stored back in the router.
                        if (videoWindow.isDrawAuthOn()) {//收回授权
                            Set<String> set = authPaintColor.keySet();
                            for (String s : set) {
                                if (authPaintColor.get(s).equals(videoWindow.getUserModel().getNumber())) {
                                    cacheMap.put(s, videoWindow.getUserModel().getNumber());
                                    iRouter.setObjectByKey(EventKey.CachePaintColorMap, cacheMap);
                                }
                            }
                        } else {//授予
                            // On grant, a colour is allocated only if this user holds none yet.
                            // The whole colour map is then sent to the room.
                            String[] paintColorArr = context.getResources().getStringArray(R.array.toolbar_paint_color);
                            if (!authPaintColor.containsValue(videoWindow.getUserModel().getNumber())) {
                                // A fresh ArrayList is passed, so allocateColor's removals never
                                // touch the resource array.
                                authPaintColor.put(allocateColor(new ArrayList<>(Arrays.asList(paintColorArr)), cacheMap), videoWindow.getUserModel().getNumber());
                            }
                            iRouter.getLiveRoom().requestAuthPaintColor(authPaintColor);
                        }
                        // Runs only inside the null-return branch, after the colour bookkeeping
                        // that read the old flag.
                        videoWindow.setDrawAuthOn(!videoWindow.isDrawAuthOn());
                    }
                })
        .id(R.id.window_video_menu_more_move).text(videoWindow.isJoinBlackboard() ? R.string.interactive_class_video_menu_more_move_to_seat : R.string.interactive_class_video_menu_more_move_to_blackboard).clicked(view -> {
                    // Even if the item is visible, a viewer who is not teacher or assistant gets
                    // no action and the menu stays open.
                    if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        return;
                    }

                    // A user already on the blackboard is taken off by publishing their id on
                    // CloseVideoWindow; otherwise a player-view ADD request is sent.
                    if (videoWindow.isJoinBlackboard()) {//白板上，下台
                        iRouter.getSubjectByKey(EventKey.CloseVideoWindow).onNext(videoWindow.getUserId());
                    } else {//非白板上，上台
                        moveToBlackboard((GroupClassActivity) context, videoWindow);
                    }
                    hideMenu(videoMenuControlModel);
                });
    }

    /**
     * Exactly one option is checked when type is one of the five listed; any other type leaves all
     * of them unchecked.
     */
    private void switchDefinition(LPConstants.LPResolutionType type) {
        ((CheckedTextView) $.id(R.id.window_video_menu_more_resolution_low).view()).setChecked(type == LPConstants.LPResolutionType.LOW);
        ((CheckedTextView) $.id(R.id.window_video_menu_more_resolution_360p).view()).setChecked(type == LPConstants.LPResolutionType._360);
        ((CheckedTextView) $.id(R.id.window_video_menu_more_resolution_high).view()).setChecked(type == LPConstants.LPResolutionType.HIGH);
        ((CheckedTextView) $.id(R.id.window_video_menu_more_resolution_720).view()).setChecked(type == LPConstants.LPResolutionType._720);
        ((CheckedTextView) $.id(R.id.window_video_menu_more_resolution_1080).view()).setChecked(type == LPConstants.LPResolutionType._1080);

    }

    //隐藏高于最大分辨率的选项
    public void showDefinition(LPConstants.LPResolutionType type) {
        // The cases rank LOW < _360 < HIGH < _720 < _1080. Every option above the maximum is
        // hidden; for example, HIGH hides 720 and 1080. The default branch, which covers LOW and
        // any other value, leaves only the low option.
        switch (type) {
            case _1080:
                break;
            case _720:
                $.id(R.id.window_video_menu_more_resolution_1080).gone();
                break;
            case HIGH:
                $.id(R.id.window_video_menu_more_resolution_720).gone();
                $.id(R.id.window_video_menu_more_resolution_1080).gone();
                break;
            case _360:
                $.id(R.id.window_video_menu_more_resolution_high).gone();
                $.id(R.id.window_video_menu_more_resolution_720).gone();
                $.id(R.id.window_video_menu_more_resolution_1080).gone();
                break;
            default:
                $.id(R.id.window_video_menu_more_resolution_360p).gone();
                $.id(R.id.window_video_menu_more_resolution_high).gone();
                $.id(R.id.window_video_menu_more_resolution_720).gone();
                $.id(R.id.window_video_menu_more_resolution_1080).gone();
                break;
        }
    }

    @Override
    protected View onCreateView(Context context) {

        // Inflated with no parent; the constructor and repositionMenu set the layout params
        // afterwards.
        return LayoutInflater.from(context).inflate(R.layout.window_video_menu_more, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weakReference.clear();
        weakReference = null;
    }

    /**
     * 按视频窗口当前的菜单位置重新定位
     */
    public void repositionMenu() {
        // Uses the same right-edge alignment as the constructor, but anchors on the video window's
        // current menu position rather than the model's saved coordinates.
        VideoWindow videoWindow = weakReference.get().getVideoWindow();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getView().getContext(), menuWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = videoWindow.getMenuPosition()[0] - DisplayUtils.dip2px(getView().getContext(), menuWidthDp) - DisplayUtils.dip2px(getView().getContext(), rightMarginDp);
        params.topMargin = videoWindow.getMenuPosition()[1];
        view.setLayoutParams(params);
    }

    private void hideMenu(VideoMenuControlModel model) {
        // Resets the window's menu flag first, then publishes a new default VideoMenuControlModel
        // on ShowVideoMenu.
        model.getVideoWindow().setMenuState(false);
        iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel());
    }

    private void moveToBlackboard(GroupClassActivity context, VideoWindow videoWindow) {
        // The size factor for the blackboard copy is 2 by default. In 1v1 rooms it is 1.21 on
        // phones and 1.9599999 on pads.
        float scale = 2f;
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            scale = 1.21f;
            if (Utils.isPad(context)) {
                scale = 1.9599999f;
            }
        }
        //上台 --> 上台列表中添加该用户
        List<LPPlayerViewUpdateModel.PlayerPosition> list = (List<LPPlayerViewUpdateModel.PlayerPosition>) iRouter.getObjectByKey(EventKey.AllPlayerViewList);
        // The request adds a player view for this user, with the media id converted by
        // FECompatUtil.
        LPPlayerViewUpdateModel lpPlayerViewUpdateModel = new LPPlayerViewUpdateModel();
        lpPlayerViewUpdateModel.action = LPConstants.LPPlayerAction.ADD;
        lpPlayerViewUpdateModel.id = videoWindow.getUserModel().getUserId();
        lpPlayerViewUpdateModel.mediaId = FECompatUtil.getIOSMediaIdFromMediaId(videoWindow.getMediaId());
        LPPlayerViewUpdateModel.PlayerPosition playerPosition = new LPPlayerViewUpdateModel.PlayerPosition();
        playerPosition.id = videoWindow.getUserModel().getUserId();
        // Checked only after the request objects are built. A null activity returns early, so
        // nothing is sent.
        if (context == null) {
            Log.e(TAG, "drag video to blackboard: can't get blackboard width and height");
            return;
        }
        // Width and height are sent as fractions of the blackboard. For example, a 200px-wide view
        // with scale 2 on a 1600px board gives 0.25.
        playerPosition.width = String.valueOf(videoWindow.getView().getWidth() * scale / context.getBlackboardWidth());
        playerPosition.height = String.valueOf(videoWindow.getView().getHeight() * scale / context.getBlackboardHeight());
        // In 1v1 rooms, 2dp is added to each side before scaling, and the result replaces the
        // values just computed.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            //height 和 width 各多加 2dp
            playerPosition.width = String.valueOf(((videoWindow.getView().getWidth() + DisplayUtils.dip2px(context, 2)) * scale / context.getBlackboardWidth()));
            playerPosition.height = String.valueOf(((videoWindow.getView().getHeight() + DisplayUtils.dip2px(context, 2)) * scale / context.getBlackboardHeight()));
        }
        //x,y 为坐标占宽高的比例
        playerPosition.x = String.valueOf((context.getBlackboardWidth() - videoWindow.getView().getWidth() * scale) / (context.getBlackboardWidth() * 2));
        playerPosition.y = String.valueOf((context.getBlackboardHeight() - videoWindow.getView().getHeight() * scale) / (context.getBlackboardHeight() * 2));

        // The list from the router is appended to directly, and the whole list goes out as all.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(playerPosition);
        lpPlayerViewUpdateModel.all = list;
        iRouter.getLiveRoom().requestPlayerViewUpdate(lpPlayerViewUpdateModel);
    }

    /**
     * 为需要授权画笔的用户分配画笔颜色
     *
     * @param colorList 画笔颜色列表。
     * @param colorMap  已缓存的画笔颜色Map。先去掉已使用的color，再从剩余部分随机取
     * @return 将授权颜色
     */
    private String allocateColor(List<String> colorList, Map<String, String> colorMap) {
        // Returns a colour chosen at random, preferring colours that are neither assigned nor
        // cached. It falls back to reusing a cached colour, which is then taken out of the cache.
        String color;
        Random random = new Random();
        int index;//存放随机获取的颜色下标
        Map<String, String> authPaintColor = iRouter.getLiveRoom().getAuthPaintColor();
        // With no colours assigned yet, any colour from the full list may be picked.
        if (authPaintColor == null || authPaintColor.size() == 0) {
            index = random.nextInt(colorList.size());
            color = colorList.get(index);
        } else {
            // Keys of both maps are colours, so removing them leaves only colours that are free
            // and not cached.
            for (String str : authPaintColor.keySet()) {
                colorList.remove(str);
            }
            for (String str : colorMap.keySet()) {
                colorList.remove(str);
            }
            // If every colour is taken or cached, one cached colour is picked at random and
            // removed from the cache, and the shrunken cache is saved back to the router.
            if (colorList.size() == 0) {
                ArrayList<String> arrayList = new ArrayList<>(colorMap.keySet());
                index = random.nextInt(arrayList.size());
                color = arrayList.get(index);
                colorMap.remove(arrayList.get(index));
                iRouter.setObjectByKey(EventKey.CachePaintColorMap, colorMap);
            } else {
                // Otherwise a colour is picked at random from those still free.
                index = random.nextInt(colorList.size());
                color = colorList.get(index);
            }
        }
        return color;
    }
}
