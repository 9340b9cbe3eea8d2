/*
 * Teacher's timer panel. Two number fields give a duration; start sends a timer model with that
 * total and the current time, then show switches the panel to running. Running means disabled
 * fields, a visible remainder and a one-second ticker. The same button, or closing the window,
 * stops it: the timer is revoked and the fields come back. running holds the model while counting
 * and is null otherwise, and it decides what the button does.
 */
package com.baijiayun.groupclassui.window.toolbox.timer;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPTimerModel;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The teacher's timer: minutes and seconds to set, start (the students see it count down), and
 * stop. Opened on a timer already running, it shows what is left.
 */
public class TeacherTimerWindow extends BaseWindow {
    private EditText minutes, seconds;
    private TextView remain, startButton;
    private Disposable ticker;
    private LPTimerModel running;

    public TeacherTimerWindow(Context context) {
        this(context, null);
    }

    public TeacherTimerWindow(Context context, LPTimerModel timerModel) {
        super(context);
        // Opened on a running timer, it only shows it and sends no new start.
        if (timerModel != null) show(timerModel);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.titleBar(context, "计时器", v -> {
            if (iRouter == null) return;
            // Closing while running revokes the timer before the component is destroyed.
            if (running != null) stop();
            iRouter.getLiveRoom().getToolBoxVM().requestComponentDestroy(LPConstants.ComponentType.Timer);
            iRouter.getSubjectByKey(EventKey.TeacherTimerWindow).onNext(false);
        }));
        LinearLayout time = WindowViews.row(context);
        // The fields start at 05:00.
        minutes = number(context, "05");
        seconds = number(context, "00");
        time.addView(minutes);
        time.addView(WindowViews.text(context, " : ", 24));
        time.addView(seconds);
        panel.addView(time);
        remain = WindowViews.text(context, "", 28);
        remain.setVisibility(View.GONE);
        panel.addView(remain);
        startButton = WindowViews.button(context, "开始计时", v -> {
            if (running == null) start();
            else stop();
        });
        panel.addView(startButton);
        return panel;
    }

    private static EditText number(Context context, String text) {
        EditText edit = new EditText(context);
        edit.setText(text);
        edit.setTextSize(24);
        edit.setTextColor(0xFFFFFFFF);
        edit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        edit.setEms(2);
        return edit;
    }

    /** The seconds set: minutes and seconds as typed (a blank counts as 0). */
    public long getSetSeconds() {
        // e.g. 2 minutes and 30 seconds give 2 × 60 + 30 = 150; seconds above 59 just add on, so 1
        // and 90 give 150.
        return parse(minutes) * 60 + parse(seconds);
    }

    private static long parse(EditText edit) {
        String s = edit.getText().toString().trim();
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    private void start() {
        long total = getSetSeconds();
        // A zero total, e.g. both fields blank, shows a toast and sends nothing.
        if (total <= 0) {
            showToastMessage("请设置计时时间");
            return;
        }
        // Carries the start time in ms, so each viewer works out the time left from its own clock.
        LPTimerModel model = new LPTimerModel(total, System.currentTimeMillis());
        iRouter.getLiveRoom().getToolBoxVM().requestTimerStart(model);
        show(model);
    }

    private void stop() {
        iRouter.getLiveRoom().getToolBoxVM().requestTimerRevoke();
        // Disposes the ticker so it stops writing to remain once the timer is gone.
        if (ticker != null) ticker.dispose();
        running = null;
        remain.setVisibility(View.GONE);
        minutes.setEnabled(true);
        seconds.setEnabled(true);
        startButton.setText("开始计时");
    }

    private void show(LPTimerModel model) {
        running = model;
        minutes.setEnabled(false);
        seconds.setEnabled(false);
        remain.setVisibility(View.VISIBLE);
        startButton.setText("结束计时");
        // Drops any previous ticker so two never update remain at once.
        if (ticker != null) ticker.dispose();
        ticker = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> remain.setText(format(model.getRemainSeconds(System.currentTimeMillis()))));
    }

    static String format(long seconds) {
        // e.g. 125 gives "02:05"; minutes are not capped at 59, so 3600 gives "60:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onDestroy() {
        if (ticker != null) ticker.dispose();
        super.onDestroy();
    }
}
