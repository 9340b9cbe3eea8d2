/*
 * Loads the student's task list page by page through PageObserver, with the page size passed in by
 * the caller. The model is created in the constructor.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.StuTaskBean;
import ly.rrnjnx.com.module_task.bean.TaskListBean;
import ly.rrnjnx.com.module_task.mvp.contranct.StuTaskContranct;
import ly.rrnjnx.com.module_task.mvp.model.StuTaskModel;

/** The published tasks a student sees, page by page. */
public class StuTaskPresenter extends StuTaskContranct.StuTaskPresenter {

    public StuTaskPresenter(StuTaskContranct.StuTaskView mView) {
        this.mView = mView;
        mModel = new StuTaskModel();
    }

    @Override
    public void getStuTaskList(int page, String pageCount) {
        // Without network no request is made; page 1 shows the no-network state, while later pages
        // show a message.
        if (!PageObserver.online(mView, page)) return;
        addSubscribe(mModel.getStuTaskList(page, pageCount).subscribe(new PageObserver<StuTaskBean, TaskListBean>(mView, page) {
            @Override
            List<TaskListBean> rows(StuTaskBean data) {
                // PageObserver still ends loading when a page has fewer than 10 rows, whatever
                // pageCount was sent.
                return data.getTask_list();
            }

            @Override
            void show(List<TaskListBean> rows) {
                mView.SuccessData(rows);
            }
        }));
    }
}
