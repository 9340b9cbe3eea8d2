package ly.rrnjnx.com.module_count.call;

import ly.rrnjnx.com.module_count.bean.StudentListBean;

/** A student was tapped in the statistics' student grid. */
public interface CommonCountCall {
    void getStuInfo(StudentListBean studentListBean);
}
