/*
 * Student's read-only timer. A one-second ticker, firing at once, recomputes the time left from
 * the timer model and the current clock on each tick. It shows the value as mm:ss via
 * TeacherTimerWindow.format, switches to the end text at zero and disposes itself. onDestroy
 * disposes it otherwise.
 */
package com.baijiayun.groupclassui.window.toolbox.timer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPTimerModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** A student's view of the teacher's timer: the time left, then "时间到". */
public class StudentTimerWindow extends BaseWindow {
    private TextView remain;
    private Disposable ticker;

    public StudentTimerWindow(Context context, LPTimerModel timerModel) {
        super(context);
        ticker = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // Taken from the wall clock each tick rather than counted down, so late or
                    // skipped ticks cause no drift.
                    long left = timerModel.getRemainSeconds(System.currentTimeMillis());
                    remain.setText(left > 0 ? TeacherTimerWindow.format(left) : "时间到");
                    // At zero or below, the end text stays and no further ticks arrive.
                    if (left <= 0) ticker.dispose();
                });
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.text(context, "计时器", 16));
        remain = WindowViews.text(context, "", 28);
        panel.addView(remain);
        return panel;
    }

    @Override
    public void onDestroy() {
        if (ticker != null) ticker.dispose();
        super.onDestroy();
    }
}
