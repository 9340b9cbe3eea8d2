package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.viewmodels.QuizVM;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/** Quizzes, as the room relays them between the teacher and the students. */
public class LPQuizViewModel extends LPBaseViewModel implements QuizVM {

    public LPQuizViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        return on("quiz_start");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        return on("quiz_res");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return on("quiz_end");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizSolution() {
        return on("quiz_solution");
    }

    @Override
    public void requestQuizStart(LPJsonModel quiz) {
        server().send("quiz_start", quiz);
    }

    @Override
    public void requestQuizEnd(String quizId) {
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizId);
        server().send("quiz_end", new LPJsonModel(data));
    }

    @Override
    public void requestQuizSolution(LPJsonModel solution) {
        server().send("quiz_solution", solution);
    }

    @Override
    public void submitQuiz(LPJsonModel answers) {
        answers.data.addProperty("user_number", getLPSDKContext().getCurrentUser().getNumber());
        server().send("quiz_submit", answers);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizSubmit() {
        return on("quiz_submit");
    }
}
