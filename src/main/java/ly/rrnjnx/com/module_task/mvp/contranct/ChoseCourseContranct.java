package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CourseListBean;
import ly.rrnjnx.com.module_task.bean.CourseListData;

import rx.Observable;

public interface ChoseCourseContranct {
    abstract class ChoseCoursePresenter extends BasePreaenter<ChoseCourseView, ChoseCourseModel> {
        public abstract void getCourseList(String taskId);

        /** Adds the course to the task (isAdd) or takes it out. */
        public abstract void addOrDelectCourse(String taskId, String id, boolean isAdd, int position);
    }

    interface ChoseCourseModel extends BaseModel {
        Observable<Result<CourseListBean>> getCourseList(String taskId);

        Observable<Result<Object>> addOrDelectCourse(String taskId, String id, boolean isAdd);
    }

    interface ChoseCourseView extends MvpView {
        void SuccessData(List<CourseListData> list);

        void SuccessChose(int position, boolean isAdd);

        /** The change was refused: the list shows the task as it is. */
        void FailChose(String msg);
    }
}
