/*
 * Loads the courses a task has, page by page through PageObserver, and removes one behind a
 * loading dialog. The view removes the row at the given position only after the server confirms
 * the removal. The model is created in the constructor.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CourseListBean;
import ly.rrnjnx.com.module_task.bean.CourseListData;
import ly.rrnjnx.com.module_task.mvp.contranct.SelectCourseListContranct;
import ly.rrnjnx.com.module_task.mvp.model.SelectCourseListModel;

/** A task's courses, page by page, and taking one out. */
public class SelectCourseListPresenter extends SelectCourseListContranct.SelectCourseListPresenter {

    public SelectCourseListPresenter(SelectCourseListContranct.SelectCourseListView mView) {
        this.mView = mView;
        mModel = new SelectCourseListModel();
    }

    @Override
    public void getSelectCourseList(String taskId, int page) {
        // Without network no request is made; page 1 shows the no-network state, while later pages
        // keep their rows and show a message.
        if (!PageObserver.online(mView, page)) return;
        addSubscribe(mModel.getSelectCourseList(taskId, page).subscribe(new PageObserver<CourseListBean, CourseListData>(mView, page) {
            @Override
            List<CourseListData> rows(CourseListBean data) {
                // A null or empty course list counts as no rows. A full page of 10 leaves loading
                // open, and fewer than 10 ends it.
                return data.getCourse_list();
            }

            @Override
            void show(List<CourseListData> rows) {
                mView.SuccessData(rows);
            }
        }));
    }

    @Override
    public void delectSelectCourse(String taskId, String courseId, final int position) {
        // On failure the loading dialog closes and the server's message is shown, so the row stays
        // in place.
        addSubscribe(mModel.delectSelectCourse(taskId, courseId).subscribe(new ActionObserver(mView, "删除中...") {
            @Override
            void done() {
                // position is the index the caller passed when it asked for the removal.
                mView.SuccessDelect(position);
            }
        }));
    }
}
