package ly.rrnjnx.com.module_analysis.bean;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;

/**
 * The questions of a test (Question/questionList): a lesson's practice or a task paper. A teacher
 * gets each with its right answer and analysis; a student gets them after marking.
 */
public class QuestionListBean {
    private List<QuestionListData> question_list;

    public List<QuestionListData> getQuestion_list() {
        return question_list;
    }
}
