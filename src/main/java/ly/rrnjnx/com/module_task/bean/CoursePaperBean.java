package ly.rrnjnx.com.module_task.bean;

import java.util.List;

/** A page of a task's courses and papers (Task/stuTaskInfo). */
public class CoursePaperBean {
    private List<CoursePaperListBean> list;

    public List<CoursePaperListBean> getList() {
        return list;
    }
}
