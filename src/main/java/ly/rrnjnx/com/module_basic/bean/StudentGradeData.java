package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** The grades a student can pick (Register/getAppNianJiList). */
public class StudentGradeData {
    private List<GradeBean> nianji_list;

    public List<GradeBean> getNianji_list() {
        return nianji_list;
    }
}
