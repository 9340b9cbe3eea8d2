package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;

/** The boutique courses, in the rows of a branch's courses. */
public class QualityCourseListAdapter extends FenYuanAdapter {
    public QualityCourseListAdapter(Context context, List<QualityCourseBean.DataBean.CourseListDataBean> list) {
        super(context, list);
    }
}
