/*
 * Builds and runs the bottom toolbar of a live classroom. It picks one of two layouts by the
 * room's small-class template, waits for an enter or re-enter success event, then binds the
 * toolbar clicks to a presenter and to router events. The presenter calls back through the
 * view-contract methods to update icons, labels, reminders and popups for cloud recording,
 * hands-up, chat, user list, gallery, mic, camera and speak requests. Most icon updates come in
 * two forms: a left compound drawable on a TextView for the default template, or an image on an
 * ImageView for the second template. Fields hold the record status, chat visibility and the
 * control-panel popup across these callbacks, and an AnimatorSet slides and fades the menu
 * container in or out.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.CloudRecordRestartDialog;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.widget.CountdownCircleView;
import com.baijiayun.groupclassui.widget.ToggleSpeakerVolumeView;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.utils.ToastCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class BottomMenuWindow extends BaseWindow implements BottomMenuContract.View {

    /**
     * Created in initView, so it stays null until the room is entered; every presenter-dependent
     * click binding is made there for that reason.
     */
    private BottomMenuContract.Presenter presenter;
    /**
     * Read by showChatWindowRedPoint, which keeps the red point hidden while the chat window is
     * open.
     */
    private boolean isChatDialogShowing = false;//聊天窗口是否正在显示
    /**
     * Latest status mapped in showRecordingStatus. It is null until the first status arrives, and
     * it is read when the control panel is first built to pick the pause/start image.
     */
    private CloudRecordStatus nowRecordStatus;
    /**
     * Stays true until a status whose value is 1 arrives. Until then, status updates show no
     * toast.
     */
    private boolean isFirstCallRecordStatus = true;
    /**
     * Created on the first call to showCloudRecordControlPanel and reused after that;
     * hideControlPanel does nothing while it is null.
     */
    private PopupWindow popupWindowOfControlPanel;
    private View cloudRecordControlPanel;

    /**
     * These two buttons live inside the lazily inflated control panel. They are null until it is
     * first shown, which is why every update checks them for null.
     */
    private ImageView ivRecordControlPause;
    private ImageView ivRecordControlStop;
    /**
     * For mic and camera the selected state means "off": showMicStatus and showCameraStatus set
     * selected to the inverse of isOn.
     */
    private ImageView ivMic;
    private ImageView ivCamera;

    public BottomMenuWindow(Context context) {
        super(context);
        // Success and re-enter success are merged into one stream. Each emitted true runs
        // initView, which builds the presenter and binds the buttons; false values are ignored.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.EnterRoomSuccess)
                .mergeWith(iRouter.getSubjectByKey(EventKey.ReEnterRoomSuccess))
                .ofType(Boolean.class).subscribe(enter -> {
                    if (enter)
                        initView();
                }));


        // The constructor creates a set and listener so that changeBottomMenuVisibility can call
        // cancel on a non-null set the first time.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationSetListener($.id(R.id.window_bottom_menu_container).view()));

        // Only the default template is anchored bottom-end. Its bottom margin is the navigation
        // bar height plus 10dp, so the menu sits above the system bar.
        if (isDefaultLayout()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.bottomMargin = DisplayUtils.getNavigationBarHeight((AppCompatActivity) context) + DisplayUtils.dip2px(context, 10f);
            this.view.setLayoutParams(layoutParams);
        }
    }

    private void initView() {
        presenter = new BottomMenuPresenter(this);
        setBasePresenter(presenter);

        // These checks are separate ifs. A user type other than these three keeps the full layout,
        // and each branch only hides controls.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            showStudentView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            showTeacherView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            showAssistantView();
        }

        // throttleFirst lets the first click through and drops further clicks for 500 ms, so one
        // tap cannot trigger a double mode switch.
        compositeDisposable.add($.id(R.id.window_bottom_menu_gallery).clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o ->
                        presenter.navigateToGalleryMode()));

        compositeDisposable.add($.id(R.id.window_bottom_menu_record).clicks().throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    // Recording needs the class to be started. Teachers get a prompt to press the
                    // start-class button; other roles are told the class has not begun.
                    if (!iRouter.getLiveRoom().isClassStarted()) {
                        showToastMessage(iRouter.getLiveRoom().isTeacher() ? "请先点击开始上课按钮" : "课程未开始");
                        return;
                    }
                    presenter.changeRecordStatus();
                }));

        compositeDisposable.add($.id(R.id.window_bottom_menu_forbid_hands_up).clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o ->
                        presenter.changeForbidHandsUpStatus()));
        compositeDisposable.add($.id(R.id.window_bottom_speak_wrapper).clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o ->
                        presenter.speakApply()));

        ivMic = (ImageView) $.id(R.id.window_bottom_mic).view();
        ivCamera = (ImageView) $.id(R.id.window_bottom_camera).view();


        // Both start selected, meaning off, until the presenter reports the real state through
        // showMicStatus or showCameraStatus.
        ivMic.setSelected(true);
        ivCamera.setSelected(true);

        $.id(R.id.window_bottom_menu_user_list).clicked(v -> presenter.navigateToUserList());
        $.id(R.id.window_bottom_menu_user_chat).clicked(v -> presenter.navigateToChat());

        $.id(R.id.window_bottom_menu_btn).clicked(view -> changeBottomMenuVisibility());

        $.id(R.id.window_bottom_menu_mute_all_student).clicked(v -> presenter.quickMuteAllStudentMic(true));
        $.id(R.id.window_bottom_menu_unmute_all_student).clicked(v -> presenter.quickMuteAllStudentMic(false));

        // Each tap builds a new volume popup of 148x20dp. The negative y offset of 60dp lifts it
        // above the speaker button instead of dropping it below. Volume changes redraw the icon
        // through showSpeakerIcon.
        $.id(R.id.window_bottom_speaker).clicked(v -> {
            ToggleSpeakerVolumeView toggleSpeakerVolumeView = new ToggleSpeakerVolumeView(getView().getContext());
            toggleSpeakerVolumeView.setListener((volume, min, max) -> {
                showSpeakerIcon(volume, min, max);
            });
            PopupWindow popupWindow=new PopupWindow(toggleSpeakerVolumeView, DisplayUtils.dip2px(getView().getContext(),148f),DisplayUtils.dip2px(getView().getContext(),20f));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown($.id(R.id.window_bottom_speaker).view(),0,-DisplayUtils.dip2px(getView().getContext(),60f));
        });

        // Order matters here. Users not on a seat get a reminder, and its text depends on whether
        // class has started. A student whose mic is off (selected) is asked to raise a hand
        // instead. Anyone else publishes the opposite of the recorder's current audio state.
        compositeDisposable.add($.id(R.id.window_bottom_mic).clicks().throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(
                                iRouter.getLiveRoom().isClassStarted() ? R.string.interactive_class_microphone_not_up_seat : R.string.interactive_class_microphone_class_not_not_start));
                        return;
                    }
                    if (ivMic.isSelected() && iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_hands_up_pls));
                        return;
                    }

                    if (iRouter.getLiveRoom().getRecorder().isAudioAttached())
                        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(false);
                    else
                        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
                }));

        // Same seat check as the mic, then a class-started check that the mic lacks. The camera
        // has no hand-raise rule, so a seated student can turn video on directly.
        compositeDisposable.add($.id(R.id.window_bottom_camera).clicks().throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ? R.string.interactive_class_camera_not_up_seat : R.string.interactive_class_camera_class_not_start));
                        return;
                    }

                    if (!iRouter.getLiveRoom().isClassStarted()) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_camera_class_not_start));
                        return;
                    }

                    if (iRouter.getLiveRoom().getRecorder().isVideoAttached())
                        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(false);
                    else
                        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(true);
                }));
    }

    /** A room with no template set uses the default layout too. */
    private boolean isDefaultLayout() {
        // A null template and DEFAULT both count as the default layout. Every template-dependent
        // branch in this class relies on that.
        return iRouter.getLiveRoom().getSmallClassTemplateType() == null || iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT;
    }

    /**
     * Returns early if the view query helper is null, so a volume callback after teardown is
     * ignored.
     */
    private void showSpeakerIcon(int volume, int min, int max) {
        if ($ == null) return;
        // Splits the range into thirds. With min 0 and max 100, val is 34: volume 0 gives icon 0,
        // 1–34 gives icon 1, 35–68 gives icon 2, and 69–100 gives icon 3.
        int val = (max - min) / 3 + 1;
        if (volume == min) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_0);
        } else if (volume <= val) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_1);
        } else if (volume <= val * 2) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_2);
        } else {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_3);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // The same view ids are looked up in both layouts, so each layout must define the ids this
        // class queries.
        if (isDefaultLayout()) {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_bottom_menu, null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.window_top_menu_second_template, null);
        }
    }

    @Override
    protected boolean onTouchEvent(View view, MotionEvent event) {
        // Returning false leaves touch handling to the views inside the toolbar.
        return false;
    }


    @Override
    public void showStudentView() {
        // Students lose the recording, hands-up control, user list, layout switch and mute-all
        // controls. The chat button keeps only its icon because its text is cleared.
        $.id(R.id.window_bottom_menu_record).gone();
        $.id(R.id.window_bottom_menu_forbid_hands_up).gone();
        $.id(R.id.window_bottom_menu_user_list).gone();
        $.id(R.id.window_bottom_menu_gallery).gone();
        $.id(R.id.window_bottom_menu_mute_all_student).gone();
        $.id(R.id.window_bottom_menu_unmute_all_student).gone();
        $.id(R.id.view_gap).gone();

        $.id(R.id.window_bottom_menu_user_chat).text("");
    }


    @Override
    public void showTeacherView() {
        // Teachers never apply to speak, so the hand-raise wrapper is hidden; every other control
        // stays.
        $.id(R.id.window_bottom_speak_wrapper).gone();
    }

    @Override
    public void showAssistantView() {
        // Assistants also cannot switch between gallery and board layouts.
        $.id(R.id.window_bottom_speak_wrapper).gone();
        $.id(R.id.window_bottom_menu_gallery).gone();
    }

    @Override
    public void showRecordingStatus(LPCloudRecordModel.LPRecordValueModel status) {

        // The toast is skipped until a status of 1 has been seen. On that first 1 the flag is
        // still true here, so even that update shows no toast; later updates, including stops, do.
        if (!isFirstCallRecordStatus) {
            String message;
            // Empty when the viewer is neither teacher nor assistant, so other roles never get
            // this toast.
            if (!TextUtils.isEmpty(message = getNeedShowMessage(iRouter.getLiveRoom(), status))) {
                ToastCompat.showToastCenter(view.getContext(), message, Toast.LENGTH_SHORT);
            }
        }

        if (isFirstCallRecordStatus && status.status == 1) {
            isFirstCallRecordStatus = false;
        }

        // Recording and Paused both count as active and show the recording icon. Only Stopped
        // shows the normal icon and dismisses the control panel.
        nowRecordStatus = CloudRecordStatus.getCloudRecordStatus(status);
        Drawable icon;
        if (nowRecordStatus != CloudRecordStatus.Stopped) {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_cloud_record_recording);
        } else {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_cloud_record_normal);
            hideControlPanel();
        }
        if (icon != null) {
            // Default-template buttons are TextViews with a left drawable, while second-template
            // buttons are ImageViews. With no template set, the default layout is in use, so the
            // first branch runs.
            if (isDefaultLayout()) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getMinimumHeight());
                ((TextView) $.id(R.id.window_bottom_menu_record).view()).setCompoundDrawables(icon, null, null, null);
            } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
                ((ImageView) $.id(R.id.window_bottom_menu_record).view()).setImageDrawable(icon);
            }
        }
        // The text label is set only on tablets with the default template. The panel's pause
        // button shows pause while recording and start when stopped or paused.
        switch (nowRecordStatus) {
            case Stopped://录课停止
                if (Utils.isPad(getView().getContext()) && isDefaultLayout()) {
                    $.id(R.id.window_bottom_menu_record)
                            .text(R.string.interactive_class_record)
                            .textColor(R.color.interactive_class_white);
                }
                if (ivRecordControlPause != null) {
                    ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_start);
                }
                break;
            case Recording://正在录课
                if (Utils.isPad(getView().getContext()) && isDefaultLayout()) {
                    $.id(R.id.window_bottom_menu_record)
                            .text(R.string.interactive_class_record_recording)
                            .textColor(R.color.interactive_class_blue);
                }
                if (ivRecordControlPause != null) {
                    ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_pause);
                }
                break;
            case Paused://录课暂停
                if (Utils.isPad(getView().getContext()) && isDefaultLayout()) {
                    $.id(R.id.window_bottom_menu_record)
                            .text(R.string.interactive_class_record_paused)
                            .textColor(R.color.interactive_class_blue);
                }
                if (ivRecordControlPause != null) {
                    ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_start);
                }
                break;
        }
    }

    @Override
    public void showForbidHandsUpStatus(boolean isHandsUpForbid) {
        // The icon and the tablet label describe the action the button will take next: while
        // forbidden, the label offers to lift the ban.
        Drawable icon;
        if (isHandsUpForbid) {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_forbid_handsup_on);
            if (isDefaultLayout() && Utils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_forbid_hands_up).text(R.string.interactive_class_un_forbid_hands_up);
            }
        } else {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_forbid_handsup_off);
            if (isDefaultLayout() && Utils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_forbid_hands_up).text(R.string.interactive_class_forbid_hands_up);
            }
        }
        // The reminder is posted on every call, before the null-icon check below, so it appears
        // even if the drawable fails to load.
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(isHandsUpForbid ? R.string.interactive_class_toast_hands_up_forbidden : R.string.interactive_class_toast_hands_up_allowed));

        // The hand-raise wrapper shows only for users who are neither teacher nor assistant, and
        // only while hands-up is allowed.
        if (!iRouter.getLiveRoom().isTeacherOrAssistant() && !isHandsUpForbid) {
            $.id(R.id.window_bottom_speak_wrapper).visible();
        } else {
            $.id(R.id.window_bottom_speak_wrapper).gone();
        }
        if (icon == null) {
            return;
        }
        if (isDefaultLayout()) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getMinimumHeight());
            ((TextView) $.id(R.id.window_bottom_menu_forbid_hands_up).view()).setCompoundDrawables(icon, null, null, null);
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            ((ImageView) $.id(R.id.window_bottom_menu_forbid_hands_up).view()).setImageDrawable(icon);
        }
    }

    @Override
    public void showUserListWindowShowingStatus(boolean isShowing) {
        // Swaps an on/off icon only; whether the user list window really opens is left to the
        // presenter.
        Drawable icon;
        if (isShowing) {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_user_list_on);
        } else {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_user_list_off);
        }
        if (icon == null) {
            return;
        }
        if (isDefaultLayout()) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getMinimumHeight());
            ((TextView) $.id(R.id.window_bottom_menu_user_list).view()).setCompoundDrawables(icon, null, null, null);
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            ((ImageView) $.id(R.id.window_bottom_menu_user_list).view()).setImageDrawable(icon);
        }
    }

    @Override
    public void showChatWindowShowingStatus(boolean isShowing) {
        // The flag is stored before the context check, so showChatWindowRedPoint sees the new
        // state even when the icon update is skipped.
        isChatDialogShowing = isShowing;
        if (view.getContext() == null) return;
        Drawable icon;
        if (isShowing) {
            // Opening the chat clears any pending new-message point.
            showChatWindowRedPoint(false);
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_chat_on);
        } else {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_chat_off);
        }
        if (icon == null) {
            return;
        }
        if (isDefaultLayout()) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getMinimumHeight());
            ((TextView) $.id(R.id.window_bottom_menu_user_chat).view()).setCompoundDrawables(icon, null, null, null);
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            ((ImageView) $.id(R.id.window_bottom_menu_user_chat).view()).setImageDrawable(icon);
        }
    }

    @Override
    public void showGalleryModel(boolean isGalleryMode) {
        // The tablet label names the layout currently in use, board or gallery.
        Drawable icon;
        if (isGalleryMode) {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_gallery);
            if (Utils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.interactive_class_gallery_layout));
            }
        } else {
            icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_board);
            if (Utils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.interactive_class_board_layout));
            }
        }
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getMinimumHeight());
            ((TextView) $.id(R.id.window_bottom_menu_gallery).view()).setCompoundDrawables(icon, null, null, null);
        }
    }

    @Override
    public void showChatWindowRedPoint(boolean isShowRedPoint) {
        // Visible only when there is a new message and the chat window is closed. For example,
        // (true, chat open) gives GONE.
        $.id(R.id.red_point_iv).visibility(isShowRedPoint && !isChatDialogShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShortTermClassAlreadyHasPlayback() {
        // Posted through the router's reminder stream, the same channel used for other reminders
        // in this class.
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_record_short_term));
    }

    @Override
    public void showCloudRecordHint() {

        // Two strings joined by a newline form a two-line tip in a 360x100dp popup. The offsets of
        // -180dp and -140dp shift it left of and above the record button.
        String str = getView().getContext().getString(R.string.interactive_class_record_on) + "\n"
                + getView().getContext().getString(R.string.interactive_class_record_hint);

        TextView infoTip = new TextView(getView().getContext());
        infoTip.setText(str);
        infoTip.setTextColor(ContextCompat.getColor(getView().getContext(), R.color.interactive_class_white));
        infoTip.setLineSpacing(DisplayUtils.dip2px(getView().getContext(), 10), 1f);
        infoTip.setPadding(DisplayUtils.dip2px(getView().getContext(), 10), 0, 0, 0);
        infoTip.setGravity(Gravity.CENTER_VERTICAL);
        infoTip.setBackgroundResource(R.drawable.bg_view_record_control);
        PopupWindow popupWindow = new PopupWindow(infoTip, DisplayUtils.dip2px(getView().getContext(), 360), DisplayUtils.dip2px(getView().getContext(), 100));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown($.id(R.id.window_bottom_menu_record).view(), -DisplayUtils.dip2px(getView().getContext(), 180), -DisplayUtils.dip2px(getView().getContext(), 140));
    }

    @Override
    public void showCloudRecordControlPanel() {
        // Inflated only once. The first build copies the last known status into the pause button;
        // later status changes update it through showRecordingStatus or the panel-button methods.
        if (cloudRecordControlPanel == null) {
            cloudRecordControlPanel = LayoutInflater.from(getView().getContext()).inflate(R.layout.view_interactive_record_control, null);
            ivRecordControlPause = (ImageView) cloudRecordControlPanel.findViewById(R.id.view_interactive_record_pause);

            if (nowRecordStatus == CloudRecordStatus.Paused) {
                showPanelButtonContinue();
            } else if (nowRecordStatus == CloudRecordStatus.Recording) {
                showPanelButtonPaused();
            }

            ivRecordControlStop = (ImageView) cloudRecordControlPanel.findViewById(R.id.view_interactive_record_stop);

            // Decides by asking the presenter for its status, not by reading nowRecordStatus:
            // Recording pauses, any other state continues.
            ivRecordControlPause.setOnClickListener(v -> {
                if (presenter.getCloudRecordStatus() == CloudRecordStatus.Recording)
                    presenter.pauseCloudRecord();
                else
                    presenter.continueCloudRecord();
            });
            ivRecordControlStop.setOnClickListener(v -> presenter.stopCloudRecord());
        }

        if (popupWindowOfControlPanel == null) {
            // The 88x44dp size is reused below to center the popup horizontally in the second
            // template.
            popupWindowOfControlPanel = new PopupWindow(cloudRecordControlPanel, DisplayUtils.dip2px(getView().getContext(), 88), DisplayUtils.dip2px(getView().getContext(), 44));
            popupWindowOfControlPanel.setOutsideTouchable(true);
            popupWindowOfControlPanel.setFocusable(true);
            popupWindowOfControlPanel.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (isDefaultLayout()) {
            // In the default layout the panel is raised 90dp so it appears above the record
            // button.
            popupWindowOfControlPanel.showAsDropDown($.id(R.id.window_bottom_menu_record).view(), 0, -DisplayUtils.dip2px(getView().getContext(), 90));
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            // The x offset is minus half of the panel width less the button width. For example, a
            // 264px panel under a 132px button gives -66px, which centers the panel under the
            // button.
            View view = $.id(R.id.window_bottom_menu_record).view();
            popupWindowOfControlPanel.showAsDropDown($.id(R.id.window_bottom_menu_record).view(), -(DisplayUtils.dip2px(getView().getContext(), 88) - view.getWidth()) / 2, 0);
        }
    }

    @Override
    public void showCloudRecordRestartDialog() {
        // A new dialog is built on each call. Its two choices map to starting a fresh recording or
        // continuing the current one.
        CloudRecordRestartDialog dialog = new CloudRecordRestartDialog(getView().getContext());
        dialog.setCallback(new CloudRecordRestartDialog.OnCloudRecordDialogListener() {
            @Override
            public void startNewRecord() {
                presenter.startNewCloudRecord();
            }

            @Override
            public void continueCurrentRecord() {
                presenter.continueCloudRecord();
            }
        });
        dialog.show();
    }

    @Override
    public void hideControlPanel() {
        // Safe to call before the panel has ever been shown; the popup stays cached for the next
        // show.
        if (popupWindowOfControlPanel != null) {
            popupWindowOfControlPanel.dismiss();
        }
    }

    @Override
    public void showPanelButtonPaused() {
        if (ivRecordControlPause != null) {
            ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_pause);
        }
    }

    @Override
    public void showPanelButtonContinue() {
        if (ivRecordControlPause != null) {
            ivRecordControlPause.setImageResource(R.drawable.ic_interactive_record_start);
        }
    }

    @Override
    public void showMicStatus(boolean isOn) {
        if (ivMic != null) {
            // Selected means off, matching the mic click handler, where a selected mic blocks
            // students.
            ivMic.setSelected(!isOn);
        }
    }

    @Override
    public void showCameraStatus(boolean isOn) {
        if (ivCamera != null) {
            ivCamera.setSelected(!isOn);
        }
    }


    @Override
    public void showSpeakApplyWaitingTeacherAgree() {

    }

    @Override
    public void showSpeakApplyCountDown(int current, int max) {
        // The ratio is the remaining share of time. For example, current 5 of max 20 draws 0.25 of
        // the circle; invalidate forces the redraw.
        $.id(R.id.window_bottom_hand_countdown).visible();
        ((CountdownCircleView) $.id(R.id.window_bottom_hand_countdown).view()).setRatio((float) current / max);
        $.id(R.id.window_bottom_hand_countdown).view().invalidate();
    }

    @Override
    public void showSpeakApplyAgreed() {
        // Each speak-apply outcome below hides the countdown ring. Agreement also switches the
        // hand icon to raised.
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_speak_apply_agree));
        $.id(R.id.window_bottom_speak_apply).image(R.drawable.ic_interactive_hand_up);
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyDisagreed() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_speak_apply_disagree));
        $.id(R.id.window_bottom_speak_apply).image(R.drawable.ic_interactive_hand_normal);
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyCanceled() {
        $.id(R.id.window_bottom_speak_apply).image(R.drawable.ic_interactive_hand_normal);
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyTimeout() {
        // A timeout reuses the disagreement reminder text and resets the hand icon.
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_speak_apply_disagree));
        $.id(R.id.window_bottom_speak_apply).image(R.drawable.ic_interactive_hand_normal);
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyClassStartError() {
        // These error cases leave the hand icon unchanged and only hide the countdown and post a
        // reminder.
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_closed_class_not_start_error));
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyForbid() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_forbid_send_message));
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showSpeakApplyCountExceed() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.interactive_class_closed_by_server));
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showSpeakOpenByTeacher() {
        // Same icon result as an agreed request, but with no reminder, because the teacher opened
        // speaking directly.
        $.id(R.id.window_bottom_speak_apply).image(R.drawable.ic_interactive_hand_up);
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showHansUpCount(int handsUpCount) {
        // Only the second template shows the count badge. Hiding, below, works in any layout.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            $.id(R.id.window_bottom_menu_hans_up_count_tips).text(String.valueOf(handsUpCount));
            $.id(R.id.window_bottom_menu_hans_up_count_tips).visible();
        }
    }

    @Override
    public void hideHansUpCount() {
        $.id(R.id.window_bottom_menu_hans_up_count_tips).gone();
    }

    /**
     * Holds one animation at a time; each toggle replaces it with a new set and listener.
     */
    private AnimatorSet animatorSet;

    private void changeBottomMenuVisibility() {
        View view = $.id(R.id.window_bottom_menu_container).view();
        // Cancel fires the old listener's onAnimationEnd. If a hide was running, that sets the
        // view to GONE before the visibility check below, so the new set then runs a show from the
        // current translation and alpha.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationSetListener(view));

        ObjectAnimator animator;
        ObjectAnimator alpha;
        // Hiding slides 100px to the right while fading to 0, and the listener sets GONE at the
        // end. Showing returns to translation 0 and alpha 1 from wherever the view is now.
        if (view.getVisibility() == View.VISIBLE) {
            animator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 100f);
            alpha = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
            $.id(R.id.window_bottom_menu_btn).image(R.drawable.ic_interactive_bottom_menu_off);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0f);
            alpha = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1f);
            $.id(R.id.window_bottom_menu_btn).image(R.drawable.ic_interactive_bottom_menu_on);
        }
        animatorSet.play(animator).with(alpha);
        // Both animators run together over 300 ms.
        animatorSet.setDuration(300);
        animatorSet.start();
    }


    @Override
    public void setPresenter(BottomMenuContract.Presenter presenter) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel so the cancel's end callback cannot change the
        // view's visibility during teardown.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }


    /**
     * A static class holding only a weak reference, so a pending animation does not keep the
     * toolbar view alive. Every callback does nothing once the view is collected.
     */
    private static class AnimationSetListener implements Animator.AnimatorListener {
        private WeakReference<View> weakReferenceView;

        AnimationSetListener(View view) {
            weakReferenceView = new WeakReference<>(view);
        }

        /**
         * Set false only when a show animation starts on a GONE view, so that its end leaves the
         * view visible. Every end resets it to true, so the next hide animation ends
         * with the view GONE.
         */
        private boolean needToChangeVisibility = true;//是否需要修改可视情况

        @Override
        public void onAnimationStart(Animator animation) {
            // A show animation begins on a GONE view. Making it visible here lets the fade-in be
            // seen, and clearing the flag stops onAnimationEnd from hiding it.
            if (weakReferenceView.get() == null) {
                return;
            }
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.GONE) {
                //view是隐藏的,那么执行显示动画的时候就显示view, 不需要后续onAnimationEnd的时候再隐藏了
                view.setVisibility(View.VISIBLE);
                needToChangeVisibility = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (weakReferenceView.get() == null) {
                return;
            }
            View view = weakReferenceView.get();
            // When the flag is still true the animation was a hide, so the view ends GONE. The
            // flag is reset on every end so the next animation starts from true.
            if (view.getVisibility() == View.VISIBLE && needToChangeVisibility) {
                //view是显示的,那么执行动画后隐藏view
                view.setVisibility(View.GONE);
            }
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // onAnimationEnd follows a cancel and resets the flag after using it.
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    // 云端录制开启/停止时的提示文字,非老师或助教返回空
    private String getNeedShowMessage(LiveRoom liveRoom, LPCloudRecordModel.LPRecordValueModel model) {
        // Only teachers and assistants get the message. The operator's role label is added only
        // when it differs from the viewer: a teacher operator shown to non-teachers, or an
        // assistant operator shown to the teacher; otherwise the label is empty.
        if (!liveRoom.isTeacherOrAssistant()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String userType = "";
        if (model.operator == LPConstants.LPUserType.Teacher && !liveRoom.isTeacher()) {
            userType = "老师";
        } else if (model.operator == LPConstants.LPUserType.Assistant && liveRoom.isTeacher()) {
            userType = "助教";
        }
        // A status of 1 reads as started and any other value as stopped.
        sb.append(userType).append("已").append(model.status == 1 ? "开启" : "停止").append("云端录制");
        return sb.toString();
    }
}
