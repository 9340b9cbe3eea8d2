/*
 * Ties the question test's MVP parts together. The view asks the presenter to load or submit, and
 * the presenter turns this into the model's Observables. Results come back to the view through
 * SuccessData with the question list, or SuccessSubmit with the marked test. Presenter and model
 * share questId and questType as the pair that names a test.
 */
package ly.rrnjnx.com.module_questiontest.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.bean.AnswerResultBean;

import rx.Observable;

public interface QuestionTestContranct {
    abstract class QuestionTestPresenter extends BasePreaenter<QuestionTestView, QuestionTestModel> {
        public abstract void getQuestionList(String questId, int questType);

        /** answers: question id → the letters chosen. */
        public abstract void submitAnswer(String questId, int questType, Map<String, String> answers);
    }

    /**
     * Every model call returns a not-yet-subscribed Observable; nothing is sent until the
     * presenter subscribes.
     */
    interface QuestionTestModel extends BaseModel {
        Observable<Result<QuestionListBean>> getCommonQuestionList(String questId, int questType);

        Observable<Result<AnswerResultBean>> submitAnswer(String questId, int questType, Map<String, String> answers);
    }

    interface QuestionTestView extends MvpView {
        /**
         * Receives the questions to show; the name is called as is.
         */
        void SuccessData(List<QuestionListData> list);

        /**
         * Receives the marked test with its score and the questions as the server returned them.
         */
        void SuccessSubmit(AnswerResultBean result);
    }
}
