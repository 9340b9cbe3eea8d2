/*
 * Builds a quiz panel from JSON data. onCreateView runs inside super() and makes the title bar,
 * the question list and the submit button. The constructor then fills them with one text line and
 * one row of option buttons per question. In answer mode each tap records the picked option by
 * question id, and submit sends all picks only once every question has one. The ended flag, set by
 * submitting or by onEndArrived, stops any later send. In solution mode no option reacts to taps,
 * all but the right one are dimmed, and submit is hidden.
 */
package com.baijiayun.groupclassui.window.toolbox.quiz;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPJsonModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A quiz for a student (data: quiz_id, title, questions each with id, content, options) to answer
 * and hand in once; or, with the solution, the quiz again with its right answers (solution: question
 * id to answer). When the teacher ends it, it can no longer be handed in.
 */
public class QuizWindow extends BaseWindow {
    /**
     * Maps question id to picked option. A later tap on the same question replaces the earlier
     * pick, so the size counts answered questions rather than taps, and the map keeps the order in
     * which questions were first answered.
     */
    private final Map<String, String> answers = new LinkedHashMap<>();
    private LinearLayout questions;
    private TextView title, submit;
    private boolean isSolution, ended;

    public QuizWindow(Context context, boolean isSolution, LPJsonModel quiz) {
        super(context);
        this.isSolution = isSolution;
        JsonObject data = quiz.data;
        title.setText(data.has("title") ? data.get("title").getAsString() : "测验");
        // A missing or non-object solution becomes an empty object, so solution.has(id) is false
        // and no option counts as right.
        JsonObject solution = data.has("solution") && data.get("solution").isJsonObject() ? data.getAsJsonObject("solution") : new JsonObject();
        JsonArray list = data.has("questions") ? data.getAsJsonArray("questions") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject q = e.getAsJsonObject();
            String id = q.get("id").getAsString();
            questions.addView(WindowViews.text(context, q.get("content").getAsString(), 14));
            LinearLayout row = WindowViews.row(context);
            for (JsonElement o : q.getAsJsonArray("options")) {
                String option = o.getAsString();
                TextView button = WindowViews.button(context, option);
                // An option is right only if the solution has this question's id and its value
                // equals the option text exactly; e.g. solution {"q1":"B"} marks only option "B"
                // of q1.
                boolean right = solution.has(id) && option.equals(solution.get(id).getAsString());
                button.setAlpha(isSolution && !right ? 0.4f : 1f);
                if (!isSolution) {
                    button.setOnClickListener(v -> {
                        answers.put(id, option);
                        // Shows the tapped button at full opacity and dims every sibling in the
                        // same row, so each question shows one pick at a time.
                        for (int i = 0; i < row.getChildCount(); i++) row.getChildAt(i).setAlpha(row.getChildAt(i) == v ? 1f : 0.4f);
                    });
                }
                row.addView(button);
            }
            questions.addView(row);
        }
        submit.setVisibility(isSolution ? View.GONE : View.VISIBLE);
        // list.size() is the question count that submit needs answers for.
        submit.setOnClickListener(v -> submit(data.get("quiz_id").getAsString(), list.size()));
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        // onCreateView runs in super(), before the constructor has the title and isSolution
        LinearLayout top = WindowViews.titleBar(context, "", v -> iRouter.getSubjectByKey(EventKey.CloseQuizDialog).onNext(isSolution));
        // Takes the title bar's first child as its title TextView; the constructor sets its text
        // later.
        title = (TextView) top.getChildAt(0);
        panel.addView(top);
        questions = WindowViews.scrollList(panel);
        submit = WindowViews.button(context, "提交");
        panel.addView(submit);
        return panel;
    }

    private void submit(String quizId, int questionCount) {
        if (ended) return;
        // With at most one entry per question id, fewer entries than questions means something is
        // unanswered; e.g. 3 questions with 2 picked shows the toast and sends nothing.
        if (answers.size() < questionCount) {
            showToastMessage("请回答全部题目");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizId);
        JsonObject chosen = new JsonObject();
        for (Map.Entry<String, String> a : answers.entrySet()) chosen.addProperty(a.getKey(), a.getValue());
        data.add("answers", chosen);
        // Sends {"quiz_id": id, "answers": {questionId: option, ...}}.
        iRouter.getLiveRoom().getQuizVM().submitQuiz(new LPJsonModel(data));
        submit.setText("已提交");
        submit.setEnabled(false);
        ended = true;
    }

    /** The teacher ended the quiz. */
    public void onEndArrived(LPJsonModel end) {
        // Uses the same flag as a completed submit, so a pending tap on submit does nothing after
        // this.
        ended = true;
        submit.setEnabled(false);
        submit.setText("测验已结束");
    }
}
