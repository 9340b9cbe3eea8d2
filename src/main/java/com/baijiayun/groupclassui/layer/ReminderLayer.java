/*
 * Shows short status tips as a vertical stack of labels, plus a start-class button for teachers
 * and permitted assistants and a blackboard page indicator at the top. init inflates the tip
 * container and adds the indicator, but listeners that need the live room are attached only when
 * EnterRoomSuccess delivers true, through initListener. Router messages, rejected speak
 * applications and teacher-only join and leave events all end in addMessage or addErrorMessage.
 * These keep at most three ordinary labels, newest on top, and each label removes itself after
 * three seconds or on tap. onDestroy disposes every subscription and timer and clears the views.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.utils.LPLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主要用于显示状态 tips
 */
public class ReminderLayer extends BaseLayer {

    private LinearLayout reminderContainer;
    private LinearLayout containerClassStart;
    private LinearLayout interactiveClassStartClass;
    private FrameLayout bbPage;
    private TextView pageText;
    /**
     * BBPageShowTimer hides the page indicator one second after the latest page update; the other
     * two are set in initListener.
     */
    private Disposable BBPageShowTimer, disposableOfClassStart, disposableOfSpeakApplyResResult;

    public ReminderLayer(Context context) {
        super(context);
    }

    public ReminderLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReminderLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReminderLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        super.init();
        // Any children present when init runs are dropped before the container and indicator are
        // added.
        removeAllViews();
        // initListener reads the current user, partner config and class state of the live room, so
        // it waits until entering the room succeeds.
        disposableOfEnterRoom = router.getSubjectByKey(EventKey.EnterRoomSuccess)
                .ofType(Boolean.class).subscribe(aBoolean -> {
            if (aBoolean) {
                initListener();
            }
        });

        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bjy_group_window_reminder, null);
        reminderContainer = view.findViewById(R.id.window_reminder_content);
        addView(view);
        addBlackboardPageView();
    }

    /**
     * Does nothing for a null view or one with no parent; otherwise it detaches the view so it can
     * be added elsewhere.
     */
    private void removeSwitchableFromParent(View view){
        if (view == null){
            return;
        }
        ViewParent parent =  view.getParent();
        if (parent == null){
            return;
        }
        ViewGroup viewGroup = (ViewGroup)parent;
        viewGroup.removeView(view);
    }

    public void showStartClassButton(){
        if (containerClassStart == null) return;
        // Android's addView throws if the child already has a parent, so the button is detached
        // before being added to this layer.
        removeSwitchableFromParent(containerClassStart);
        addView(containerClassStart);
    }

    /**
     * 能否看见上课/下课按钮
     */
    private boolean isShowClassStart(){
        return
                //老师可以看见上课下课按钮
                router.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher
                ||
                //助教类型可以看见上课下课按钮
                (router.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant
                        &&
                        router.getLiveRoom().getPartnerConfig().enableAssistantStartClass == 1)
                ;
    }

    private void initListener() {
        LPLogger.e("yjm","ReminderLayer initListener");
        // The button is inflated only for users allowed to start class, so containerClassStart
        // stays null for everyone else and showStartClassButton returns early for them.
        if (isShowClassStart()){
            containerClassStart = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bjy_group_item_start_class, null);
            interactiveClassStartClass = (LinearLayout)containerClassStart.findViewById(R.id.interactive_class_start_class);
            interactiveClassStartClass.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without both a recorder and a player the click is ignored and the button
                    // remains.
                    if (null == router.getLiveRoom().getRecorder()
                            || null == router.getLiveRoom().getPlayer()) {
                        return;
                    }
                    router.getLiveRoom().requestClassStart();
                    if (containerClassStart.getParent() != null && (containerClassStart.getParent() instanceof ViewGroup)) {
                        ((ViewGroup) containerClassStart.getParent()).removeView(containerClassStart);
                    }
                }
            });
        }

        // These two checks repeat the isShowClassStart conditions, so the button is only shown
        // when it was inflated above.
        if (!router.getLiveRoom().isClassStarted()  ) {
            //如果是登录身份是老师 角色显示上课按钮
            if (router.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher ) {
                showStartClassButton();
            }
            //如果是登录身份是助教 角色显示上课按钮
            if (router.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant && router.getLiveRoom().getPartnerConfig().enableAssistantStartClass == 1) {
                showStartClassButton();
            }
        }

        // 老师端和助教端，学生上台结果给自己弹出提示
        if (router.getLiveRoom().isTeacherOrAssistant()) {
            // 老师和助教显示{申请上台结果}
            disposableOfSpeakApplyResResult = router.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakApplyResResult().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
                // Only rejected applications produce a tip; agreed ones are silent.
                if (!model.isApplyAgreed()) {
                    addMessage(getContext().getString(R.string.interactive_class_speak_apply_res_result));
                }
            });
        }

        // 上课后移除上课按钮
        disposableOfClassStart = router.getLiveRoom().getObservableOfClassStart()
                .filter(integer -> router.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher || router.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant)
                .subscribe(integer -> {
                    if (containerClassStart != null && containerClassStart.getParent() != null && containerClassStart instanceof ViewGroup) {
                        ((ViewGroup) containerClassStart.getParent()).removeView(containerClassStart);
                    }
                });
        disposableOfMessage = router.getSubjectByKey(EventKey.ReminderMessage).ofType(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::addMessage);

        disposableOfErrorMessage = router.getSubjectByKey(EventKey.ReminderErrorMessage).ofType(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::addErrorMessage);

        // 班级学生进出消息提示
        disposableOfUserIn = router.getLiveRoom().getObservableOfUserIn().filter(lpUserModel -> router.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher).subscribe(lpUserModel -> addMessage(lpUserModel.getUser().getName() + "  进入教室"));
        disposableOfUserOut = router.getLiveRoom().getObservableOfUserOutWithUserModel().filter(lpUserModel -> router.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher).subscribe(lpUserModel -> addMessage(lpUserModel.getName() + "  离开教室"));

        disposableOfReconnect = router.getSubjectByKey(EventKey.ReEnterRoomSuccess).ofType(Boolean.class).subscribe(aBoolean -> {
            if (aBoolean) {
                // Once this is cleared, the next reconnect message is inserted instead of
                // replacing the previous reconnect label.
                preReconnectMessage = null;
            }
        });

        // p is expected between 0 and 1. With liveBlackboardPages N the shown page is p*(N-1)+1,
        // formatted with at most one decimal. For N = 4: p = 0 gives 1/4, p = 0.5 gives 2.5/4, p =
        // 1 gives 4/4.
        disposableOfUpdateBlackboardPage = router.getSubjectByKey(EventKey.ReminderBlackboardPage).ofType(Float.class).subscribe(p -> {

            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(1);

            String page = format.format(p * (router.getLiveRoom().getPartnerConfig().liveBlackboardPages - 1) + 1) + "/" + router.getLiveRoom().getPartnerConfig().liveBlackboardPages;
            pageText.setText(page);

            // 调整背景：滚动至顶部或底部的状态
            if (p == 1 || p == 0) {
                bbPage.setBackground(getContext().getResources().getDrawable(R.drawable.bg_view_blackboard_page_top_bottom));
            } else {
                bbPage.setBackground(getContext().getResources().getDrawable(R.drawable.bg_view_blackboard_page));
            }

            // 显示，重置消失定时器
            bbPage.setVisibility(router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE ? GONE : VISIBLE);
            // Disposing the previous timer restarts the one-second countdown on every update, so
            // continuous scrolling keeps the indicator visible.
            RxUtil.dispose(BBPageShowTimer);
            BBPageShowTimer = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> bbPage.setVisibility(GONE));
        });
    }

    /**
     * The null checks reuse existing views. The indicator is 60x20 dp, centered horizontally 24 dp
     * below the top, and stays GONE until the first page update.
     */
    private void addBlackboardPageView() {
        if (bbPage == null) {
            bbPage = new FrameLayout(getContext());
        }
        if (pageText == null) {
            pageText = new TextView(getContext());
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 60), DisplayUtils.dip2px(getContext(), 20));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        bbPage.setVisibility(GONE);
        lp.topMargin = DisplayUtils.dip2px(getContext(), 24);
        bbPage.setLayoutParams(lp);

        FrameLayout.LayoutParams textLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLP.gravity = Gravity.CENTER;
        pageText.setTextSize(12);
        pageText.setTextColor(Color.WHITE);
        bbPage.addView(pageText, textLP);

        addView(bbPage);
    }

    /***
     * 重连中的提示只保留最新一条，重新进入房间成功后重置。
     */
    String preReconnectMessage = null;

    private View preReconnectLabel = null;

    private void addMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Reconnect messages skip the three-label cap. Each one replaces the previous reconnect
        // label if it is still shown, but only if a reconnect message was recorded earlier.
        if (message.startsWith("正在尝试重新连接...")) {
            // The parent check skips removal when the old label has already gone through its timer
            // or a tap.
            if (!TextUtils.isEmpty(preReconnectMessage) && preReconnectLabel != null
                    && preReconnectLabel.getParent() == reminderContainer) {
                reminderContainer.removeView(preReconnectLabel);
            }
            preReconnectLabel = newLabel(message, true);
            reminderContainer.addView(preReconnectLabel, 0);
            preReconnectMessage = message;
            return;
        }

        // New labels go in at index 0, so the last child is the oldest. With labels A, B, C (A
        // newest), a new D removes C and leaves D, A, B.
        if (reminderContainer.getChildCount() >= 3) {
            reminderContainer.removeViewAt(reminderContainer.getChildCount() - 1);
        }

        // When this flag is set, the new tip goes in at index 1, so the label at the top keeps its
        // place.
        if (isShowWeakNetworkReminder){
            reminderContainer.addView(newLabel(message, false), 1);
        }else{
            reminderContainer.addView(newLabel(message, false), 0);
        }
    }

    private boolean isShowWeakNetworkReminder = false;


    /**
     * Uses the same three-label cap as addMessage, but the label is always placed on top with the
     * red background, and there is no reconnect handling.
     */
    private void addErrorMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (reminderContainer.getChildCount() >= 3) {
            reminderContainer.removeViewAt(reminderContainer.getChildCount() - 1);
        }
        reminderContainer.addView(newLabel(message, true), 0);
    }

    /**
     * Holds the auto-dismiss timer of every label created, so onDestroy can dispose the ones still
     * pending.
     */
    private List<Disposable> disposableOfTimers = new ArrayList<>();

    /**
     * Builds a centered 216x36 dp label with a 2 dp top gap and a red background for errors.
     * Tapping it or letting three seconds pass removes it, except when the text equals the network
     * reminder string; that label stays until removed some other way.
     */
    private FrameLayout newLabel(String message, boolean isError) {
        FrameLayout frameLayout = new FrameLayout(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 216), DisplayUtils.dip2px(getContext(), 36));
        layoutParams.topMargin = DisplayUtils.dip2px(getContext(), 2);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);

        if (isError) {
            frameLayout.setBackground(getContext().getResources().getDrawable(R.drawable.ic_window_reminder_red_bg));
        } else {
            frameLayout.setBackground(getContext().getResources().getDrawable(R.drawable.ic_window_reminder_bg));
        }
        frameLayout.setOnClickListener(v -> {
            if (frameLayout.getParent() != null && (frameLayout.getParent() instanceof ViewGroup)) {
                if(!getContext().getString(R.string.interactive_class_network_reminder).equals(message)){
                    ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                }
            }
        });
        TextView textView = new TextView(getContext());
        textView.setText(message);
        textView.setTextSize(14);
        textView.setTextColor(getContext().getResources().getColor(R.color.interactive_class_reminder_text));
        textView.setGravity(Gravity.CENTER);
        frameLayout.addView(textView);

        Disposable disposable = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (frameLayout.getParent() != null && (frameLayout.getParent() instanceof ViewGroup)) {
                if(!getContext().getString(R.string.interactive_class_network_reminder).equals(message)){
                    ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                }
            }
        });
        disposableOfTimers.add(disposable);
        return frameLayout;
    }


    private Disposable disposableOfEnterRoom;
    private Disposable disposableOfUserIn;
    private Disposable disposableOfUserOut;
    private Disposable disposableOfMessage;
    private Disposable disposableOfReconnect;
    private Disposable disposableOfErrorMessage;
    private Disposable disposableOfUpdateBlackboardPage;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtil.dispose(disposableOfEnterRoom);
        RxUtil.dispose(disposableOfUserIn);
        RxUtil.dispose(disposableOfUserOut);
        RxUtil.dispose(disposableOfMessage);
        RxUtil.dispose(disposableOfReconnect);
        RxUtil.dispose(disposableOfErrorMessage);
        RxUtil.dispose(disposableOfUpdateBlackboardPage);
        RxUtil.dispose(BBPageShowTimer);
        RxUtil.dispose(disposableOfClassStart);
        RxUtil.dispose(disposableOfSpeakApplyResResult);
        // Disposing each stored timer stops pending label removals from running against views that
        // are about to be cleared.
        for (Disposable disposable : disposableOfTimers) {
            RxUtil.dispose(disposable);
        }

        removeAllViews();
        // bbPage is set to null, so a later addBlackboardPageView call builds a new indicator and
        // reuses the detached pageText.
        if (bbPage != null) {
            bbPage.removeAllViews();
            bbPage = null;
        }
    }
}
