package ly.rrnjnx.com.module_count.bean;

import java.util.List;

/**
 * A task course's statistics (Count/commonCount): the completion line and percent (0-100), who
 * has not finished, each practice question's right percent, and every student with their marks.
 */
public class CommonCountBean {
    private String top_complete_word;
    private String complete_percent;
    private List<String> no_finish_name;
    private List<QuestionListPercentBean> question_list_percent;
    private List<StudentListBean> student_list;

    public String getTop_complete_word() {
        return top_complete_word;
    }

    public String getComplete_percent() {
        return complete_percent;
    }

    public List<String> getNo_finish_name() {
        return no_finish_name;
    }

    public List<QuestionListPercentBean> getQuestion_list_percent() {
        return question_list_percent;
    }

    public List<StudentListBean> getStudent_list() {
        return student_list;
    }
}
