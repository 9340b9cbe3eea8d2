/*
 * Exposes the room's quiz streams unchanged and sends a student's answers back. Each call to a
 * stream getter returns the room server's stream for that message.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.viewmodels.QuizVM;

import io.reactivex.Observable;

/** Quizzes, as the room relays them from the teacher to a student and back. */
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
    public void submitQuiz(LPJsonModel answers) {
        // Writes this member's number into the caller's answer data in place before sending; an
        // existing user_number is overwritten.
        answers.data.addProperty("user_number", getLPSDKContext().getCurrentUser().getNumber());
        server().send("quiz_submit", answers);
    }
}
