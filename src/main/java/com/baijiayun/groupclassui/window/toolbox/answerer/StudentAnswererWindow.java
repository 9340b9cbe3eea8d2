/*
 * Builds one button per option of the teacher's answer model, tracks the choice through each
 * button's selected state, and sends the chosen option texts with submitAnswers. A successful
 * submit disables the submit button and every option; a failed one leaves them enabled. Any
 * answer-end event from the room, handled on the main thread, publishes false on
 * StudentAnswererWindow.
 */
package com.baijiayun.groupclassui.window.toolbox.answerer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPAnswerModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A student's answerer: the teacher's options to choose (one, or several if allowed) and submit,
 * once. When the teacher ends it, the window closes.
 */
public class StudentAnswererWindow extends BaseWindow {
    /**
     * Option buttons in the order of answerModel.options; choose and getSelected both walk this
     * list.
     */
    private final List<TextView> optionViews = new ArrayList<>();
    private LinearLayout options;
    private TextView submit;
    private LPAnswerModel answer;

    public StudentAnswererWindow(Context context, LPAnswerModel answerModel) {
        super(context);
        answer = answerModel;
        // options comes from onCreateView, so this loop relies on that having run.
        for (String option : answerModel.options) {
            TextView view = WindowViews.button(context, option, v -> choose((TextView) v));
            optionViews.add(view);
            options.addView(view);
        }
        compositeDisposable.add(iRouter.getLiveRoom().getToolBoxVM().getObservableOfAnswerEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(end -> iRouter.getSubjectByKey(EventKey.StudentAnswererWindow).onNext(false)));
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.text(context, "答题器", 16));
        options = WindowViews.row(context);
        panel.addView(options);
        submit = WindowViews.button(context, "提交答案", v -> submit());
        panel.addView(submit);
        return panel;
    }

    private void choose(TextView view) {
        if (!answer.multiple) {
            // In single mode all are cleared first, so tapping the chosen option clears it and
            // then toggles it back on: one option stays chosen.
            for (TextView other : optionViews) other.setSelected(false);
        }
        view.setSelected(!view.isSelected());
        // Chosen options are drawn at full opacity and the rest at half; with none chosen, all are
        // at half.
        for (TextView other : optionViews) other.setAlpha(other.isSelected() ? 1f : 0.5f);
    }

    /** The options now chosen. */
    public List<String> getSelected() {
        List<String> selected = new ArrayList<>();
        for (TextView view : optionViews) {
            // The button text is the option string, so the result lists chosen options in button
            // order, for example A then C.
            if (view.isSelected()) selected.add(view.getText().toString());
        }
        return selected;
    }

    private void submit() {
        List<String> selected = getSelected();
        if (selected.isEmpty()) {
            showToastMessage("请选择答案");
            return;
        }
        LPAnswerModel mine = new LPAnswerModel();
        mine.id = answer.id;
        mine.selected = selected;
        mine.userNumber = iRouter.getLiveRoom().getCurrentUser().getNumber();
        // The buttons are locked only when submitAnswers returns true, so a false result lets the
        // student try again.
        if (iRouter.getLiveRoom().getToolBoxVM().submitAnswers(mine)) {
            submit.setEnabled(false);
            submit.setText("已提交");
            for (TextView view : optionViews) view.setEnabled(false);
        }
    }
}
