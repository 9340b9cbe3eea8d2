/*
 * Loads the whole question bank at once through ListObserver, and saves a new paper for a task
 * from the chosen question ids behind a loading dialog. The model is created in the constructor.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.List;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_task.mvp.contranct.TaskAddQuestionTestContranct;
import ly.rrnjnx.com.module_task.mvp.model.TaskAddQuestionTestModel;

/** The question bank, and a new paper of the task made from the questions chosen. */
public class TaskAddQuestionTestPresenter extends TaskAddQuestionTestContranct.TaskAddQuestionTestPresenter {

    public TaskAddQuestionTestPresenter(TaskAddQuestionTestContranct.TaskAddQuestionTestView mView) {
        this.mView = mView;
        mModel = new TaskAddQuestionTestModel();
    }

    @Override
    public void getQuestionBank() {
        // The bank is not paged, so ListObserver is used: no rows or a null list shows NoData, and
        // a failure shows ErrorData.
        if (!ListObserver.online(mView)) return;
        addSubscribe(mModel.getQuestionBank().subscribe(new ListObserver<QuestionListBean, QuestionListData>(mView) {
            @Override
            protected List<QuestionListData> rows(QuestionListBean data) {
                // Only question_list is read from the reply.
                return data.getQuestion_list();
            }

            @Override
            protected void show(List<QuestionListData> rows) {
                mView.SuccessData(rows);
            }
        }));
    }

    @Override
    public void addPaper(String taskId, String name, List<String> questionIds) {
        // The dialog closes on either outcome; a failure shows the server's message, and
        // SuccessPaper is called only on success.
        addSubscribe(mModel.addPaper(taskId, name, questionIds).subscribe(new ActionObserver(mView, "保存中...") {
            @Override
            void done() {
                mView.SuccessPaper();
            }
        }));
    }
}
