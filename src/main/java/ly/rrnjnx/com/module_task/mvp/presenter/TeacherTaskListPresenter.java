/*
 * Loads the teacher's tasks page by page through PageObserver, and publishes or deletes one task
 * behind a loading dialog. Each action reports the row position it was given once the server
 * confirms. The model is created in the constructor.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.TeachTaskBean;
import ly.rrnjnx.com.module_task.bean.TeachTaskList;
import ly.rrnjnx.com.module_task.mvp.contranct.TeacherTaskListContranct;
import ly.rrnjnx.com.module_task.mvp.model.TeacherTaskListModel;

/** The teacher's tasks, page by page; publish and delete answer with the row's position. */
public class TeacherTaskListPresenter extends TeacherTaskListContranct.TeacherTaskListPresenter {

    public TeacherTaskListPresenter(TeacherTaskListContranct.TeacherTaskListView mView) {
        this.mView = mView;
        mModel = new TeacherTaskListModel();
    }

    @Override
    public void getTeacherTaskList(int page, String pageCount) {
        // Without network no request is made; page 1 shows the no-network state, while later pages
        // show a message.
        if (!PageObserver.online(mView, page)) return;
        addSubscribe(mModel.getTeacherTaskList(page, pageCount).subscribe(new PageObserver<TeachTaskBean, TeachTaskList>(mView, page) {
            @Override
            List<TeachTaskList> rows(TeachTaskBean data) {
                // A null or empty task list counts as no rows. A page of fewer than 10 ends
                // loading, whatever pageCount was sent.
                return data.getTask_list();
            }

            @Override
            void show(List<TeachTaskList> rows) {
                mView.SuccessTeacherTaskList(rows);
            }
        }));
    }

    @Override
    public void postTask(String taskId, final int position) {
        // On failure the dialog closes and the server's message is shown, so postSuccess is not
        // called.
        addSubscribe(mModel.postTask(taskId).subscribe(new ActionObserver(mView, "发布中...") {
            @Override
            void done() {
                // position is the row index the caller passed when it asked to publish.
                mView.postSuccess(position);
            }
        }));
    }

    @Override
    public void deleteTask(String taskId, final int position) {
        // Deleting works like publishing but uses its own dialog text and endpoint.
        addSubscribe(mModel.deleteTask(taskId).subscribe(new ActionObserver(mView, "删除中...") {
            @Override
            void done() {
                // The view is told which row was deleted only after the server confirms.
                mView.deleteSuccess(position);
            }
        }));
    }
}
