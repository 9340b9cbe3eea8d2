/*
 * Builds the menu window for a group class room, shown as a left bar or, on 4:3 screens, as a
 * top-bottom bar. Nothing is set up until the router reports a successful enter or re-enter. Then
 * initView creates a BottomMenuPresenter, hides buttons by user role, sets the default microphone
 * and camera push state, and wires throttled click streams to presenter calls or router subjects.
 * The presenter reports back through the BottomMenuContract.View methods, which update icons,
 * cloud-record popups and hand-raise state. Click subscriptions are rebuilt on every enter and all
 * of them are disposed in onDestroy, along with the animator set.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.CloudRecordRestartDialog;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.widget.CountdownCircleView;
import com.baijiayun.groupclassui.widget.ToggleSpeakerVolumeView;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPCloudRecordModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * The presenter drives this window only through the contract methods below; the window itself only
 * reads the live room through iRouter and sends events on router subjects.
 */
public class LeftMenuWindow extends BaseWindow implements BottomMenuContract.View {
    /**
     * Copy of the chat dialog state as last reported, kept so that showChatWindowRedPoint can hide
     * the red point while the chat is open.
     */
    private boolean isChatDialogShowing = false;
    /**
     * Set true when a hand-raise is agreed or the teacher opens speaking, and false on disagree,
     * cancel, timeout, forbid or count exceeded.
     */
    private boolean canSpeak = true;
    /**
     * One set reused for every show or hide run of the bottom container; its visibility listener
     * is attached once in the constructor.
     */
    private AnimatorSet animatorSet;
    /**
     * Each click disposable is replaced on every successful enter, so the old one has to be
     * disposed first or clicks would reach two presenters.
     */
    private Disposable disposableOfCloudRecord;
    private Disposable disposableOfSpeakApply;
    private Disposable disposableOfEnterRoom;
    private Disposable disposableOfMic;
    private Disposable disposableOfCamera;

    /**
     * Cached in initView and null before the first successful enter, which is why showMicStatus
     * and showCameraStatus check for null.
     */
    private ImageView ivMic, ivCamera,ivRecordControlPause;
    private ImageView ivRecordControlStop;
    /**
     * Created lazily on the first showCloudRecordControlPanel call and then reused, so the pause
     * and stop listeners are bound only once.
     */
    private View cloudRecordControlPanel;
    private PopupWindow popupWindowOfControlPanel;

    private BottomMenuContract.Presenter presenter;
    private Context context;

    public LeftMenuWindow(Context context) {
        super(context);
        this.context=context;
        // Both normal enter and re-enter run initView, so a reconnect rebuilds the presenter and
        // the click wiring against the new room state.
        disposableOfEnterRoom = iRouter.getSubjectByKey(EventKey.EnterRoomSuccess)
                .mergeWith(iRouter.getSubjectByKey(EventKey.ReEnterRoomSuccess))
                .ofType(Boolean.class)
                .subscribe(isSuccess -> {
                    // A false result leaves the menu as it was and creates no presenter.
                    if (isSuccess) {
                        initView();
                    }
                });

        animatorSet = new AnimatorSet();
        // The bottom container is looked up once here, so the listener acts on the view from the
        // layout inflated by onCreateView.
        animatorSet.addListener(new AnimationSetListener($.id(R.id.ll_bottom_container).view()));
        // Wrap-content sizing anchored at the top-start corner of a FrameLayout parent, so the
        // menu takes only the space its buttons need.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.START|Gravity.TOP;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Handles visibility around a show or hide animation, holding the view weakly so the animator
     * does not keep it alive. A view that is GONE at start becomes VISIBLE and stays so at the
     * end; a view that is VISIBLE at start is set GONE at the end.
     */
    private static class AnimationSetListener implements Animator.AnimatorListener {
        private WeakReference<View> weakReferenceView;
        private boolean needToChangeVisibility = true;

        AnimationSetListener(View view) {
            this.weakReferenceView = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (weakReferenceView.get() == null) {
                return;
            }
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                // Clearing the flag marks this run as a show, so onAnimationEnd must not hide the
                // view it just revealed.
                needToChangeVisibility = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (weakReferenceView.get() == null) {
                return;
            }
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.VISIBLE && needToChangeVisibility)
                view.setVisibility(View.GONE);
            // The flag is reset after every end so each run decides show or hide again from the
            // visibility it sees at start.
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Resetting on cancel means the next onAnimationEnd that finds the view visible will
            // hide it.
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Steps run in order: release the old subscriptions, create and register a new presenter, hide
     * buttons by role, then bind the clicks that call that presenter.
     */
    private void initView() {
        // Release subscriptions left from an earlier enter before they are rebuilt.
        RxUtil.dispose(disposableOfCloudRecord);
        RxUtil.dispose(disposableOfSpeakApply);
        RxUtil.dispose(disposableOfMic);
        RxUtil.dispose(disposableOfCamera);
        // A fresh presenter on each enter; setBasePresenter hands it to the base window and the
        // field is what every listener below calls.
        presenter = new BottomMenuPresenter(this);
        setBasePresenter(presenter);

        //按用户角色显示不同的菜单
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            showStudentView();
        }

        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            showTeacherView();
        }

        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            showAssistantView();
        }

        //云录制按钮
        disposableOfCloudRecord = $.id(R.id.iv_record).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> presenter.changeRecordStatus());

        //举手
        disposableOfSpeakApply = $.id(R.id.fl_speak_wrapper).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    presenter.speakApply();
                });
        // Selected state means turned off here, the same rule showMicStatus and showCameraStatus
        // use with setSelected(!isOpen).
        ivMic = (ImageView) $.id(R.id.iv_mic).view();
        ivCamera = (ImageView) $.id(R.id.iv_camera).view();
        //默认推流的麦克风摄像头状态
        if (LPConstants.LPUserType.Assistant != iRouter.getLiveRoom().getCurrentUser().getType()) {
            ivMic.setSelected(false);
            ivCamera.setSelected(false);
            iRouter.getLiveRoom().getRecorder().attachAudio();
            iRouter.getLiveRoom().getRecorder().attachVideo();
        } else {
            ivMic.setSelected(true);
            ivCamera.setSelected(true);
            iRouter.getLiveRoom().getRecorder().detachAudio();
            iRouter.getLiveRoom().getRecorder().detachVideo();
        }

        //导航到在线用户列表
        $.id(R.id.iv_userlist).clicked(view -> presenter.navigateToUserList());
        //导航到聊天页面
        $.id(R.id.iv_chat).clicked(view -> presenter.navigateToChat());
        //退出
        $.id(R.id.container_status_bar_close).clicked(view -> presenter.exit());

        // Each tap builds a new volume view and popup, and its listener changes the speaker icon
        // as the volume moves.
        $.id(R.id.iv_speaker).clicked(view -> {
            ToggleSpeakerVolumeView toggleSpeakerVolumeView = new ToggleSpeakerVolumeView(this.getView().getContext());
            toggleSpeakerVolumeView.setListener((volume, min, max) -> showSpeakerIcon(volume, min, max));
            int leftMenuWidth = getView().getContext().getResources().getDimensionPixelSize(R.dimen.left_menu_width);
            // On 4:3 the popup drops 4dp below the speaker button. Otherwise it is shifted one
            // menu width to the right and lifted by half of its height plus the menu width; with a
            // 60px popup and a 120px menu that is -(60 + 120) / 2 = -90px.
            if(Utils.isAspectRatio_4_3(context)){
                PopupWindow popupWindow = new PopupWindow(toggleSpeakerVolumeView, DisplayUtils.dip2px(getView().getContext(), 148), DisplayUtils.dip2px(getView().getContext(), 20));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAsDropDown($.id(R.id.iv_speaker).view(), 0, DisplayUtils.dip2px(context,4f));
            }else{
                PopupWindow popupWindow = new PopupWindow(toggleSpeakerVolumeView, DisplayUtils.dip2px(getView().getContext(), 148), DisplayUtils.dip2px(getView().getContext(), 20));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAsDropDown($.id(R.id.iv_speaker).view(), leftMenuWidth, -(popupWindow.getHeight() + leftMenuWidth) / 2);
            }
        });

        //麦克风操作
        disposableOfMic = $.id(R.id.iv_mic).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ? R.string.interactive_class_microphone_not_up_seat : R.string.interactive_class_microphone_class_not_not_start));
                    } else {
                        // The toggle asks for the opposite of the recorder's current attach state
                        // on the AttachAudio subject and flips the icon right away, without
                        // waiting for the change to take effect.
                        if (iRouter.getLiveRoom().getRecorder().isAudioAttached()) {
                            iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(false);
                            ivMic.setSelected(true);
                        } else {
                            iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
                            ivMic.setSelected(false);
                        }
                    }

                });

        // The same flow as the microphone, on the video attach state and the AttachVideo subject.
        disposableOfCamera = $.id(R.id.iv_camera).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ? R.string.interactive_class_camera_not_up_seat : R.string.interactive_class_camera_class_not_start));
                    } else {
                        if (iRouter.getLiveRoom().getRecorder().isVideoAttached()) {
                            iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(false);
                            ivCamera.setSelected(true);
                        } else {
                            iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(true);
                            ivCamera.setSelected(false);
                        }
                    }

                });

        //课件
        $.id(R.id.iv_courseware).clicked(view -> {
            iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(true);
        });

        //工具箱
        $.id(R.id.iv_toolbox).clicked(view -> {
            iRouter.getSubjectByKey(EventKey.ToolBox).onNext(true);
        });

    }

    /**
     * Maps a volume to one of four speaker icons using a step of (max - min) / 3 + 1. With min 0
     * and max 100 the step is 34: 0 gives icon 0, 1 to 34 icon 1, 35 to 68 icon 2, and 69 to 100
     * icon 3.
     */
    private void showSpeakerIcon(int volume, int min, int max) {
        int step = (max - min) / 3 + 1;
        if (volume == min) {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_0);
        } else if (volume <= step) {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_1);
        } else if (volume <= step * 2) {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_2);
        } else {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_3);
        }
    }

    /**
     * Returning false leaves every touch unconsumed by this window.
     */
    @Override
    protected boolean onTouchEvent(View parentView, MotionEvent event) {
        return false;
    }

    /**
     * The 4:3 check picks between the two layouts, and every id looked up in this class is read
     * from whichever layout was inflated.
     */
    @Override
    protected View onCreateView(Context context) {
        if(Utils.isAspectRatio_4_3(context)){
            return LayoutInflater.from(context).inflate(R.layout.window_menu_top_bottom,null);
        }else{
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_menu_left, null);
        }
    }

    /**
     * Left empty because initView creates the presenter itself on each successful enter.
     */
    @Override
    public void setPresenter(BottomMenuContract.Presenter basePresenter) {
    }

    /**
     * Students lose the courseware, toolbox, recording and user list buttons and get the
     * hand-raise wrapper instead.
     */
    @Override
    public void showStudentView() {
        $.id(R.id.iv_courseware).gone();//课件
        $.id(R.id.iv_toolbox).gone();//工具箱
        $.id(R.id.iv_record).gone();//录制
        $.id(R.id.iv_userlist).gone();//在线用户列表
        $.id(R.id.fl_speak_wrapper).visible();//举手
    }

    @Override
    public void showTeacherView() {
        $.id(R.id.fl_speak_wrapper).gone();
    }

    @Override
    public void showAssistantView() {
        $.id(R.id.fl_speak_wrapper).gone();
        $.id(R.id.iv_toolbox).gone();
    }

    /**
     * Every status other than Stopped, Paused included, shows the recording icon on the main
     * button. The pause button inside the panel changes only if the panel has been built, showing
     * start for Paused and Stopped and pause for Recording.
     */
    @Override
    public void showRecordingStatus(LPCloudRecordModel.LPRecordValueModel cloudRecordStatus) {
        Drawable drawable;
        CloudRecordStatus status = CloudRecordStatus.getCloudRecordStatus(cloudRecordStatus);
        if(status!= CloudRecordStatus.Stopped){
            drawable= ContextCompat.getDrawable(view.getContext(),R.drawable.ic_interactive_cloud_record_recording);
        }else{
            drawable= ContextCompat.getDrawable(view.getContext(),R.drawable.ic_interactive_cloud_record_normal);
        }

        ((ImageView)$.id(R.id.iv_record).view()).setImageDrawable(drawable);

        switch (status){
            case Paused:
                if(this.ivRecordControlPause!=null){
                    ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_start);
                }
                break;
            case Stopped:
                if(this.ivRecordControlPause!=null){
                    ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_start);
                }
                break;
            case Recording:
                if(this.ivRecordControlPause!=null){
                    ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_pause);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void showUserListWindowShowingStatus(boolean isShowing) {
        Drawable drawable;
        if(isShowing){
            drawable= ContextCompat.getDrawable(view.getContext(),R.drawable.ic_interactive_user_list_on);
        }else{
            drawable= ContextCompat.getDrawable(view.getContext(),R.drawable.ic_interactive_user_list_off);
        }

        ((ImageView)$.id(R.id.iv_userlist).view()).setImageDrawable(drawable);
    }

    /**
     * The flag is stored before the null check, so the red point rule uses the latest chat state
     * even when the view is missing.
     */
    @Override
    public void showChatWindowShowingStatus(boolean isChatDialogShowing) {
        this.isChatDialogShowing = isChatDialogShowing;
        if (view == null || view.getContext() == null) return;

        Drawable drawable;
        if (isChatDialogShowing) {
            //如果在聊天界面 则隐藏红点
            showChatWindowRedPoint(false);
            drawable= ContextCompat.getDrawable(view.getContext(),R.drawable.ic_interactive_chat_on);
        } else {
            drawable= ContextCompat.getDrawable(view.getContext(),R.drawable.ic_interactive_chat_off);
        }

        ((ImageView)$.id(R.id.iv_chat).view()).setImageDrawable(drawable);
    }

    @Override
    public void showChatWindowRedPoint(boolean show) {
        // The red point shows only when it is asked for and the chat dialog is closed.
        $.id(R.id.red_point_iv).visibility(show && !isChatDialogShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShortTermClassAlreadyHasPlayback() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_record_short_term));
    }

    /**
     * Builds a new 360x100dp hint popup on each call. On 4:3 it sits 180dp left of and 140dp above
     * the record button's drop-down spot; otherwise it is centered beside the left menu with the
     * same offset formula as the speaker popup.
     */
    @Override
    public void showCloudRecordHint() {
        String msg=getView().getContext().getString(R.string.interactive_class_record_on)+"\n"+getView().getContext().getString(R.string.interactive_class_record_hint);
        TextView textView=new TextView(getView().getContext());
        textView.setText(msg);
        textView.setTextColor(ContextCompat.getColor(getView().getContext(),R.color.interactive_class_white));
        textView.setLineSpacing(DisplayUtils.dip2px(getView().getContext(),10),1);
        textView.setPadding(DisplayUtils.dip2px(getView().getContext(),10),0,0,0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.bg_view_record_control);
        PopupWindow popupWindow=new PopupWindow(textView,DisplayUtils.dip2px(getView().getContext(),360),DisplayUtils.dip2px(getView().getContext(),100));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int leftMenuWidth = getView().getContext().getResources().getDimensionPixelSize(R.dimen.left_menu_width);
        if(Utils.isAspectRatio_4_3(context)){
            popupWindow.showAsDropDown($.id(R.id.iv_record).view(), -DisplayUtils.dip2px(getView().getContext(),180), -DisplayUtils.dip2px(getView().getContext(),140));
        }else{
            popupWindow.showAsDropDown($.id(R.id.iv_record).view(), leftMenuWidth, -(popupWindow.getHeight() + leftMenuWidth) / 2);
        }
    }

    /**
     * The panel and its popup are built once and then only shown again. The pause button checks
     * the presenter's live status on each tap, so one button both pauses and continues.
     */
    @Override
    public void showCloudRecordControlPanel() {
        if(cloudRecordControlPanel==null){
            cloudRecordControlPanel =LayoutInflater.from(getView().getContext()).inflate(R.layout.view_interactive_record_control,null);
            ivRecordControlPause=cloudRecordControlPanel.findViewById(R.id.view_interactive_record_pause);
            ivRecordControlStop=cloudRecordControlPanel.findViewById(R.id.view_interactive_record_stop);


            ivRecordControlPause.setOnClickListener(v -> {
                if(presenter.getCloudRecordStatus()==CloudRecordStatus.Recording){
                    presenter.pauseCloudRecord();
                    showToastMessage(getView().getContext().getString(R.string.interactive_class_record_paused));
                }else{
                    presenter.continueCloudRecord();
                    showToastMessage(getView().getContext().getString(R.string.interactive_class_record_continue));
                }
            });

            ivRecordControlStop.setOnClickListener(v -> {
                presenter.stopCloudRecord();
                showToastMessage(getView().getContext().getString(R.string.interactive_class_record_off));
            });

        }
        if(popupWindowOfControlPanel==null){
            popupWindowOfControlPanel=new PopupWindow(cloudRecordControlPanel, DisplayUtils.dip2px(getView().getContext(), 88), DisplayUtils.dip2px(getView().getContext(), 44));
            popupWindowOfControlPanel.setOutsideTouchable(true);
            popupWindowOfControlPanel.setFocusable(true);
            popupWindowOfControlPanel.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        int leftMenuWidth = getView().getContext().getResources().getDimensionPixelSize(R.dimen.left_menu_width);
        if(Utils.isAspectRatio_4_3(context)){
            // On 4:3 the panel opens above the record button at y = -(height + menu width), for
            // example -(88 + 120) = -208px.
            popupWindowOfControlPanel.showAsDropDown($.id(R.id.iv_record).view(), 0, -(popupWindowOfControlPanel.getHeight() + leftMenuWidth));
        }else{
            popupWindowOfControlPanel.showAsDropDown($.id(R.id.iv_record).view(), leftMenuWidth, -(popupWindowOfControlPanel.getHeight() + leftMenuWidth) / 2);
        }

    }

    @Override
    public void showCloudRecordRestartDialog() {
        // A new dialog on each call, and its two choices go to the presenter as start new
        // recording or continue the current one.
        CloudRecordRestartDialog cloudRecordRestartDialog=new CloudRecordRestartDialog(getView().getContext());
        cloudRecordRestartDialog.setCallback(new CloudRecordRestartDialog.OnCloudRecordDialogListener() {
            @Override
            public void startNewRecord() {
                presenter.startNewCloudRecord();
            }

            @Override
            public void continueCurrentRecord() {
                presenter.continueCloudRecord();
            }
        });
        cloudRecordRestartDialog.show();

    }

    /**
     * Needs showCloudRecordControlPanel to have run first, because the popup is created only
     * there.
     */
    @Override
    public void hideControlPanel() {
        popupWindowOfControlPanel.dismiss();
    }

    /**
     * Like showPanelButtonContinue, does nothing until the control panel has been built.
     */
    @Override
    public void showPanelButtonPaused() {
        if(ivRecordControlPause!=null){
            ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_pause);
        }
    }

    @Override
    public void showPanelButtonContinue() {
        if(ivRecordControlPause!=null){
            ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_start);
        }
    }

    @Override
    public void showGalleryModel(boolean isGalleryModel) {

    }

    /**
     * The icon is selected when the microphone is closed, matching the default set in initView.
     */
    @Override
    public void showMicStatus(boolean isOpen) {
        if (ivMic != null) {
            ivMic.setSelected(!isOpen);
        }
    }

    @Override
    public void showCameraStatus(boolean isOpen) {
        if (ivCamera != null) {
            ivCamera.setSelected(!isOpen);
        }
    }

    @Override
    public void showForbidHandsUpStatus(boolean isForbid) {

    }

    /**
     * The ring fill is current / max, computed in float, so 15 of 30 fills half of it.
     */
    @Override
    public void showSpeakApplyCountDown(int current, int max) {
        $.id(R.id.view_hand_countdown).visible();
        ((CountdownCircleView) $.id(R.id.view_hand_countdown).view()).setRatio((float) current / max);
        $.id(R.id.view_hand_countdown).view().invalidate();
    }

    /**
     * An agreed request shows the raised hand and hides the countdown ring; the failure callbacks
     * below set the normal hand instead.
     */
    @Override
    public void showSpeakApplyAgreed() {
        canSpeak = true;
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_speak_apply_agree));
        $.id(R.id.iv_speak_apply).image(R.drawable.ic_interactive_hand_up);
        $.id(R.id.view_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyDisagreed() {
        canSpeak = false;
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_speak_apply_disagree));
        $.id(R.id.iv_speak_apply).image(R.drawable.ic_interactive_hand_normal);
        $.id(R.id.view_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyCanceled() {
        canSpeak = false;
        $.id(R.id.iv_speak_apply).image(R.drawable.ic_interactive_hand_normal);
        $.id(R.id.view_hand_countdown).invisible();
    }

    /**
     * A timeout posts the same reminder text as a disagreement.
     */
    @Override
    public void showSpeakApplyTimeout() {
        canSpeak = false;
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_speak_apply_disagree));
        $.id(R.id.iv_speak_apply).image(R.drawable.ic_interactive_hand_normal);
        $.id(R.id.view_hand_countdown).invisible();
    }

    /**
     * Only the countdown is hidden; canSpeak and the hand icon stay as they were.
     */
    @Override
    public void showSpeakApplyClassStartError() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_closed_class_not_start_error));
        $.id(R.id.view_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyForbid() {
        canSpeak = false;
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_forbid_send_message));
        $.id(R.id.view_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyCountExceed() {
        canSpeak = false;
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_closed_by_server));
        $.id(R.id.view_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyWaitingTeacherAgree() {

    }

    /**
     * The teacher opening speaking takes the same icon path as an agreed request but posts no
     * reminder.
     */
    @Override
    public void showSpeakOpenByTeacher() {
        $.id(R.id.iv_speak_apply).image(R.drawable.ic_interactive_hand_up);
        $.id(R.id.view_hand_countdown).invisible();
        canSpeak = true;
    }

    @Override
    public void showHansUpCount(int length) {
    }

    @Override
    public void hideHansUpCount() {
    }

    /**
     * 添加显示和隐藏底部导航条动画
     */
    private void changeBottomMenuVisibility() {
        // Cancelling first and starting both animators from the current translation and alpha lets
        // a reversal begin from where an interrupted run stopped. Hiding slides the container
        // 100px along X and fades it to 0; showing brings it back to 0 and 1 over 300ms, and the
        // listener handles visibility.
        View bottomView = $.id(R.id.ll_bottom_container).view();
        animatorSet.cancel();
        ObjectAnimator objectAnimatorTranslation;
        ObjectAnimator objectAnimatorAlpha;
        if (bottomView.getVisibility() == View.VISIBLE) {
            objectAnimatorTranslation = ObjectAnimator.ofFloat(bottomView, "translationX", bottomView.getTranslationX(), 100);
            objectAnimatorAlpha = ObjectAnimator.ofFloat(bottomView, "alpha", bottomView.getAlpha(), 0f);
        } else {
            objectAnimatorTranslation = ObjectAnimator.ofFloat(bottomView, "translationX", bottomView.getTranslationX(), 0);
            objectAnimatorAlpha = ObjectAnimator.ofFloat(bottomView, "alpha", bottomView.getAlpha(), 1f);
        }
        animatorSet.play(objectAnimatorTranslation).with(objectAnimatorAlpha);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void onDestroy() {
        // The enter subscription is disposed too, so no later enter event can run initView on a
        // destroyed window.
        RxUtil.dispose(disposableOfEnterRoom);
        RxUtil.dispose(disposableOfCloudRecord);
        RxUtil.dispose(disposableOfSpeakApply);
        RxUtil.dispose(disposableOfMic);
        RxUtil.dispose(disposableOfCamera);
        if (animatorSet != null) {
            // Listeners are removed before cancel so the cancel cannot change the container's
            // visibility during teardown; the set is then nulled.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }

        super.onDestroy();
    }
}
