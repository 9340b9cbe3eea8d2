/*
 * Defines the list of courses a task has. The presenter loads pages of courses and removes one
 * course at a time. The model takes only ids and returns observables, while the presenter also
 * receives the row's position and hands it back through SuccessDelect.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CourseListBean;
import ly.rrnjnx.com.module_task.bean.CourseListData;

import rx.Observable;

public interface SelectCourseListContranct {
    abstract class SelectCourseListPresenter extends BasePreaenter<SelectCourseListView, SelectCourseListModel> {
        public abstract void getSelectCourseList(String taskId, int page);

        /**
         * position is not sent to the model. It only tells the view which row to drop once the
         * removal succeeds.
         */
        public abstract void delectSelectCourse(String taskId, String courseId, int position);
    }

    interface SelectCourseListModel extends BaseModel {
        Observable<Result<CourseListBean>> getSelectCourseList(String taskId, int page);

        Observable<Result<Object>> delectSelectCourse(String taskId, String courseId);
    }

    interface SelectCourseListView extends PageView {
        void SuccessData(List<CourseListData> list);

        /**
         * Receives the position the presenter was given, so the view can remove that row without
         * reloading.
         */
        void SuccessDelect(int position);
    }
}
