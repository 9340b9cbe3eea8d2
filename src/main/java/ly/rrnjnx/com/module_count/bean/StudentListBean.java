package ly.rrnjnx.com.module_count.bean;

import java.util.List;

/** A student of the statistics, with a mark for each question in the statistics' order. */
public class StudentListBean {
    private String name;
    private String small_img;
    private List<QuestionListBean> question_list;

    public String getName() {
        return name;
    }

    public String getSmall_img() {
        return small_img;
    }

    public List<QuestionListBean> getQuestion_list() {
        return question_list;
    }
}
