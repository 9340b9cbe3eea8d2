package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPJsonModel;

import io.reactivex.Observable;

/**
 * Quizzes: the teacher publishes a quiz (data: quiz_id and its questions), the students answer,
 * the teacher ends it and may publish its solution.
 */
public interface QuizVM {
    Observable<LPJsonModel> getObservableOfQuizStart();

    /** The state of the running quiz as the room keeps it (data: quiz_id, solution, end_flag). */
    Observable<LPJsonModel> getObservableOfQuizRes();

    Observable<LPJsonModel> getObservableOfQuizEnd();

    Observable<LPJsonModel> getObservableOfQuizSolution();

    void requestQuizStart(LPJsonModel quiz);

    void requestQuizEnd(String quizId);

    void requestQuizSolution(LPJsonModel solution);

    /** Sends this student's answers (data: quiz_id, answers). */
    void submitQuiz(LPJsonModel answers);

    /** The students' answers, as they arrive, for the teacher. */
    Observable<LPJsonModel> getObservableOfQuizSubmit();
}
