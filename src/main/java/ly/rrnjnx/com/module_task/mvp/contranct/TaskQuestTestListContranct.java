package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.mvp.contranct.QuestionTestContranct;

/** A paper's questions for its teacher: the question test's model, which gives a teacher the answers. */
public interface TaskQuestTestListContranct {
    abstract class TaskQuestTestListPresenter extends BasePreaenter<TaskQuestTestListView, QuestionTestContranct.QuestionTestModel> {
        public abstract void getPaperQuestionList(String paperId);
    }

    interface TaskQuestTestListView extends MvpView {
        void SuccessData(List<QuestionListData> list);
    }
}
