package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPJsonModel;

import io.reactivex.Observable;

/**
 * Quizzes as a student takes them: the teacher's quiz (data: quiz_id and its questions) comes,
 * the student answers, the teacher ends it and may publish its solution.
 */
public interface QuizVM {
    Observable<LPJsonModel> getObservableOfQuizStart();

    /** The state of the running quiz as the room keeps it (data: quiz_id, solution, end_flag). */
    Observable<LPJsonModel> getObservableOfQuizRes();

    Observable<LPJsonModel> getObservableOfQuizEnd();

    Observable<LPJsonModel> getObservableOfQuizSolution();

    /** Sends this student's answers (data: quiz_id, answers). */
    void submitQuiz(LPJsonModel answers);
}
