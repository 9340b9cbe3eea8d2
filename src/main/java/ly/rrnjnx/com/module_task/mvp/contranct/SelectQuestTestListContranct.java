/*
 * Defines the list of papers a task has, in the same shape as the course list. The presenter loads
 * pages and deletes a paper by id. The row position travels only between presenter and view, and
 * is reported back through SuceessDelect.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.bean.PaperListData;

import rx.Observable;

public interface SelectQuestTestListContranct {
    abstract class SelectQuestTestListPresenter extends BasePreaenter<SelectQuestTestListView, SelectQuestTestListModel> {
        public abstract void getQuestionTestList(String taskId, int page);

        /**
         * The model receives only the task and paper ids. position exists so the view can remove
         * the right row after success.
         */
        public abstract void delectPaper(String taskId, String paperId, int position);
    }

    interface SelectQuestTestListModel extends BaseModel {
        Observable<Result<PaperListBean>> getQuestionTestList(String taskId, int page);

        Observable<Result<Object>> delectPaper(String taskId, String paperId);
    }

    interface SelectQuestTestListView extends PageView {
        /**
         * Gets one page of papers each time. PageView's isLoadData tells when the last page has
         * come.
         */
        void SuccessList(List<PaperListData> list);

        void SuceessDelect(int position);
    }
}
