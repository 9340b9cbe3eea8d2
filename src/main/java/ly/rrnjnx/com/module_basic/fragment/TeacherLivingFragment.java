/*
 * Shows a teacher's courses of one type in the shared paged list: rows asks for the page with the
 * type from courseType and unwraps the course list, and each row's click opens the course page
 * with that row's id. TeacherWeiFragment reuses all of this and only returns "2" from courseType.
 * The first page is asked for right after the views are built.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.adapter.TeacherCourseAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.TeacherCourseBean;
import rx.Observable;

/** 直播课: the teacher's live courses (Live/teacherLiveList type "1"); a row opens its course page. */
public class TeacherLivingFragment extends TeacherListFragment<TeacherCourseBean.CourseListBean> {

    /** The course type the list asks for. */
    protected String courseType() {
        // Overridden by TeacherWeiFragment, which returns "2".
        return "1";
    }

    @Override
    BaseAdapter adapter(List<TeacherCourseBean.CourseListBean> rows) {
        TeacherCourseAdapter adapter = new TeacherCourseAdapter(rows);
        // The listener receives the clicked row's id and passes it as "course_id".
        adapter.setOnItemClickListener((view, id) -> ARouter.getInstance().build("/course/class_info").withString("course_id", id).navigation());
        return adapter;
    }

    @Override
    Observable<List<TeacherCourseBean.CourseListBean>> rows(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", courseType());
        map.put("page", String.valueOf(page));
        return BasicsApiEngine.getInstance().getApiService().teahcerCourseList(ObjectUtils.sortMapByKey(map))
                .map(result -> result.getData().getCourse_list());
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come after super, which builds the views and adapter that load uses.
        load(1);
    }
}
