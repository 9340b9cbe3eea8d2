/*
 * Lets the teacher set an option count and single or multiple choice, start a round with a fresh
 * id, and end it with its duration in seconds; one button toggles between the two, guided by
 * running. Answer updates from the room, on the main thread, redraw the per-option counts. Passing
 * an existing model to the constructor resumes a round already running. Closing ends any running
 * round, asks the room to destroy the answerer component and publishes false on
 * TeacherAnswererWindow.
 */
package com.baijiayun.groupclassui.window.toolbox.answerer;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerModel;

import java.util.Arrays;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The teacher's answerer: choose how many options (A to the letter chosen) and whether several may
 * be chosen, start it, watch the answers come in per option, and end it.
 */
public class TeacherAnswererWindow extends BaseWindow {
    /**
     * Option letters; the array's length, 6, is the upper bound in setOptionCount.
     */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F"};
    private int optionCount;
    private TextView countText, statistics, startButton;
    private CheckBox multiple;
    /**
     * The round in progress, or null: start sets it, end clears it, and the start button reads it
     * to choose between them.
     */
    private LPAnswerModel running;

    public TeacherAnswererWindow(Context context) {
        this(context, null);
    }

    public TeacherAnswererWindow(Context context, LPAnswerModel answerModel) {
        super(context);
        compositeDisposable.add(iRouter.getLiveRoom().getToolBoxVM().getObservableOfAnswerUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStatistics));
        // showRunning touches startButton and statistics, so it relies on onCreateView having run.
        if (answerModel != null) showRunning(answerModel);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.titleBar(context, "答题器", v -> {
            // A running round is ended before the component is destroyed, so its end and duration
            // are sent first.
            if (running != null) end();
            iRouter.getLiveRoom().getToolBoxVM().requestComponentDestroy(LPConstants.ComponentType.Answerer);
            iRouter.getSubjectByKey(EventKey.TeacherAnswererWindow).onNext(false);
        }));
        LinearLayout count = WindowViews.row(context);
        countText = WindowViews.text(context, "", 16);
        count.addView(WindowViews.button(context, "-", v -> setOptionCount(optionCount - 1)));
        count.addView(countText);
        count.addView(WindowViews.button(context, "+", v -> setOptionCount(optionCount + 1)));
        panel.addView(count);
        multiple = new CheckBox(context);
        multiple.setText("多选");
        multiple.setTextColor(0xFFFFFFFF);
        panel.addView(multiple);
        statistics = WindowViews.text(context, "", 14);
        panel.addView(statistics);
        startButton = WindowViews.button(context, "开始答题", v -> {
            if (running == null) start();
            else end();
        });
        panel.addView(startButton);
        // Four options, A-D, by default.
        setOptionCount(4);
        return panel;
    }

    /** From 2 to 6 options. */
    private void setOptionCount(int count) {
        // Example: count 7 clamps to 6 and the label reads "选项：A-F"; count 1 clamps to 2 and reads
        // "A-B".
        optionCount = Math.max(2, Math.min(LETTERS.length, count));
        countText.setText("选项：A-" + LETTERS[optionCount - 1]);
    }

    private void start() {
        LPAnswerModel model = new LPAnswerModel();
        model.id = UUID.randomUUID().toString();
        // The first optionCount letters: with 3, the options are A, B and C.
        model.options.addAll(Arrays.asList(LETTERS).subList(0, optionCount));
        model.multiple = multiple.isChecked();
        // Kept in milliseconds so end can work out the duration.
        model.startTime = System.currentTimeMillis();
        iRouter.getLiveRoom().getToolBoxVM().requestAnswerStart(model);
        showRunning(model);
    }

    private void end() {
        // Whole seconds, truncated: 95,400 ms gives 95.
        long duration = (System.currentTimeMillis() - running.startTime) / 1000;
        iRouter.getLiveRoom().getToolBoxVM().requestAnswerEnd(true, duration);
        running = null;
        // The last counts stay on screen after the round ends.
        startButton.setText("开始答题");
    }

    private void showRunning(LPAnswerModel model) {
        running = model;
        startButton.setText("结束答题");
        showStatistics(model);
    }

    /** One line per option: its letter and how many chose it, then how many answered. */
    private void showStatistics(LPAnswerModel model) {
        StringBuilder text = new StringBuilder();
        for (String option : model.options) {
            Integer n = model.statistics.get(option);
            // An option nobody chose has no entry and shows 0: options A and B with counts {A: 3}
            // and answerCount 3 read "A：3人  B：0人" then "已答 3 人".
            text.append(option).append("：").append(n == null ? 0 : n).append("人  ");
        }
        text.append("\n已答 ").append(model.answerCount).append(" 人");
        statistics.setText(text);
    }
}
