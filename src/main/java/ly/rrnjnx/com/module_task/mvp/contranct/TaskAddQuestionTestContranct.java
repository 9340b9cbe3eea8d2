/*
 * Defines building a new paper from the question bank. The presenter loads the bank, and the view
 * receives it as rows of another module's question type. It then creates a paper for a task from a
 * name and the chosen question ids.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_basic.bean.QuestionListData;

import rx.Observable;

public interface TaskAddQuestionTestContranct {
    abstract class TaskAddQuestionTestPresenter extends BasePreaenter<TaskAddQuestionTestView, TaskAddQuestionTestModel> {
        /**
         * Takes no filter or page, so the whole bank comes back in one answer.
         */
        public abstract void getQuestionBank();

        /**
         * The view is told only through SuccessPaper. No id of the new paper is returned to it.
         */
        public abstract void addPaper(String taskId, String name, List<String> questionIds);
    }

    interface TaskAddQuestionTestModel extends BaseModel {
        Observable<Result<QuestionListBean>> getQuestionBank();

        Observable<Result<Object>> addPaper(String taskId, String name, List<String> questionIds);
    }

    interface TaskAddQuestionTestView extends MvpView {
        void SuccessData(List<QuestionListData> list);

        void SuccessPaper();
    }
}
