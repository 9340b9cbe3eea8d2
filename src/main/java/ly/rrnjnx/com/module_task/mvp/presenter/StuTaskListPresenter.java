/*
 * Loads the courses and papers of one task for a student, 10 per page, through PageObserver. The
 * rows are handed to the view as they come. The model is created in the constructor.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CoursePaperBean;
import ly.rrnjnx.com.module_task.bean.CoursePaperListBean;
import ly.rrnjnx.com.module_task.mvp.contranct.StuTaskListContranct;
import ly.rrnjnx.com.module_task.mvp.model.StuTaskListModel;

/** A task's courses and papers for the student, page by page. */
public class StuTaskListPresenter extends StuTaskListContranct.StuTaskListPresenter {

    public StuTaskListPresenter(StuTaskListContranct.StuTaskListView mView) {
        this.mView = mView;
        mModel = new StuTaskListModel();
    }

    @Override
    public void getStuTaskInfoList(String taskId, int page) {
        // Without network no request is made; page 1 shows the no-network state, while later pages
        // show a message and isLoadData(false).
        if (!PageObserver.online(mView, page)) return;
        addSubscribe(mModel.getStuTaskInfoList(taskId, page).subscribe(new PageObserver<CoursePaperBean, CoursePaperListBean>(mView, page) {
            @Override
            List<CoursePaperListBean> rows(CoursePaperBean data) {
                // A null or empty list counts as no rows; on page 1 it shows NoData.
                return data.getList();
            }

            @Override
            void show(List<CoursePaperListBean> rows) {
                mView.SuccessData(rows);
            }
        }));
    }
}
