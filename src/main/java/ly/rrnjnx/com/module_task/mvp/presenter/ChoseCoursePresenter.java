package ly.rrnjnx.com.module_task.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CourseListBean;
import ly.rrnjnx.com.module_task.bean.CourseListData;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseCourseContranct;
import ly.rrnjnx.com.module_task.mvp.model.ChoseCourseModel;

/** The courses a task may have, ticked when it has them; each tick adds one to the task or takes it out at once. */
public class ChoseCoursePresenter extends ChoseCourseContranct.ChoseCoursePresenter {

    public ChoseCoursePresenter(ChoseCourseContranct.ChoseCourseView mView) {
        this.mView = mView;
        mModel = new ChoseCourseModel();
    }

    @Override
    public void getCourseList(String taskId) {
        if (!ListObserver.online(mView)) return;
        addSubscribe(mModel.getCourseList(taskId).subscribe(new ListObserver<CourseListBean, CourseListData>(mView) {
            @Override
            List<CourseListData> rows(CourseListBean data) {
                return data.getCourse_list();
            }

            @Override
            void show(List<CourseListData> rows) {
                mView.SuccessData(rows);
            }
        }));
    }

    @Override
    public void addOrDelectCourse(String taskId, String id, final boolean isAdd, final int position) {
        addSubscribe(mModel.addOrDelectCourse(taskId, id, isAdd).subscribe(new BaseObserver<Result<Object>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<Object> result) {
                mView.SuccessChose(position, isAdd);
            }

            @Override
            public void onFail(ApiException e) {
                mView.FailChose(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
