/*
 * Loads a task's papers, page by page through PageObserver, and removes one behind a loading
 * dialog. Rows go to the view through SuccessList, not SuccessData. Page 1 with no papers is not
 * shown as a no-data state. The model is created in the constructor.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.bean.PaperListData;
import ly.rrnjnx.com.module_task.mvp.contranct.SelectQuestTestListContranct;
import ly.rrnjnx.com.module_task.mvp.model.SelectQuestTestListModel;

/**
 * A task's papers, page by page, and taking one out. A task without papers still shows its grid,
 * whose last cell chooses papers.
 */
public class SelectQuestTestListPresenter extends SelectQuestTestListContranct.SelectQuestTestListPresenter {

    public SelectQuestTestListPresenter(SelectQuestTestListContranct.SelectQuestTestListView mView) {
        this.mView = mView;
        mModel = new SelectQuestTestListModel();
    }

    @Override
    public void getQuestionTestList(String taskId, int page) {
        // Without network no request is made; page 1 shows the no-network state, while later pages
        // keep their rows and show a message.
        if (!PageObserver.online(mView, page)) return;
        addSubscribe(mModel.getQuestionTestList(taskId, page).subscribe(new PageObserver<PaperListBean, PaperListData>(mView, page) {
            @Override
            List<PaperListData> rows(PaperListBean data) {
                // A null or empty paper list counts as no rows, and on a later page it brings the
                // last-data message.
                return data.getPaper_list();
            }

            @Override
            void show(List<PaperListData> rows) {
                mView.SuccessList(rows);
            }

            @Override
            void empty() {
                // Instead of NoData, the view gets an empty list, so the grid and its
                // paper-choosing cell still appear. isLoadData(true) still follows in
                // PageObserver.
                mView.SuccessList(new ArrayList<PaperListData>());
            }
        }));
    }

    @Override
    public void delectPaper(String taskId, String paperId, final int position) {
        // On failure the dialog closes and the server's message is shown, so the row stays.
        addSubscribe(mModel.delectPaper(taskId, paperId).subscribe(new ActionObserver(mView, "删除中...") {
            @Override
            void done() {
                // position is the index the caller gave, and it is reported back once the server
                // confirms the removal.
                mView.SuceessDelect(position);
            }
        }));
    }
}
