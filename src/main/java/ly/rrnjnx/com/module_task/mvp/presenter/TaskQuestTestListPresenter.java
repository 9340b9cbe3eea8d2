/*
 * Loads every question of one paper at once through ListObserver, using the question-test module's
 * CommonQuestionModel rather than a model from this module. The rows go to the view unchanged.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.List;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.mvp.model.CommonQuestionModel;
import ly.rrnjnx.com.module_task.mvp.contranct.TaskQuestTestListContranct;

/** A paper's questions (questType 2), which its teacher gets with the answers. */
public class TaskQuestTestListPresenter extends TaskQuestTestListContranct.TaskQuestTestListPresenter {

    public TaskQuestTestListPresenter(TaskQuestTestListContranct.TaskQuestTestListView mView) {
        this.mView = mView;
        // The model comes from module_questiontest, so this presenter shares its request with that
        // module.
        mModel = new CommonQuestionModel();
    }

    @Override
    public void getPaperQuestionList(String paperId) {
        // Without network the view gets NoNetWork and no request is made.
        if (!ListObserver.online(mView)) return;
        // The fixed 2 is the questType argument. A null or empty question list shows NoData.
        addSubscribe(mModel.getCommonQuestionList(paperId, 2).subscribe(new ListObserver<QuestionListBean, QuestionListData>(mView) {
            @Override
            protected List<QuestionListData> rows(QuestionListBean data) {
                return data.getQuestion_list();
            }

            @Override
            protected void show(List<QuestionListData> rows) {
                mView.SuccessData(rows);
            }
        }));
    }
}
