package ly.rrnjnx.com.module_questiontest.bean;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;

/** A marked test (Question/submitAnswer): the score and each question with the answer given and the right one. */
public class AnswerResultBean {
    private int right_count;
    private int question_count;
    private int score;
    private List<QuestionListData> question_list;

    public int getRight_count() {
        return right_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getScore() {
        return score;
    }

    public List<QuestionListData> getQuestion_list() {
        return question_list;
    }
}
