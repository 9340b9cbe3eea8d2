package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** The subjects of a grade (Teacher/getXuekeList). */
public class SubjectData {
    private List<SubjectBean> list;

    public List<SubjectBean> getList() {
        return list;
    }
}
