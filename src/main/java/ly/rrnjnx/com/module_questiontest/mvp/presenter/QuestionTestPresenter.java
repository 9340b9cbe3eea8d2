/*
 * Sits between the view and CommonQuestionModel. Loading the list goes through ListObserver, which
 * is given the view, and rows picks the questions out of the response. Submitting shows a loading
 * view first and closes it on both outcomes before reporting success or the error message. Every
 * subscription is handed to addSubscribe.
 */
package ly.rrnjnx.com.module_questiontest.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.Utils;

import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.bean.AnswerResultBean;
import ly.rrnjnx.com.module_questiontest.mvp.contranct.QuestionTestContranct;
import ly.rrnjnx.com.module_questiontest.mvp.model.CommonQuestionModel;
import ly.rrnjnx.com.module_task.mvp.presenter.ListObserver;

/** Loads a test's questions and sends the answers for marking. */
public class QuestionTestPresenter extends QuestionTestContranct.QuestionTestPresenter {

    /**
     * The model is fixed here, so each presenter always talks to CommonQuestionModel.
     */
    public QuestionTestPresenter(QuestionTestContranct.QuestionTestView mView) {
        this.mView = mView;
        mModel = new CommonQuestionModel();
    }

    @Override
    public void getQuestionList(String questId, int questType) {
        // When ListObserver.online gives false for this view, no request is made at all.
        if (!ListObserver.online(mView)) return;
        addSubscribe(mModel.getCommonQuestionList(questId, questType)
                .subscribe(new ListObserver<QuestionListBean, QuestionListData>(mView) {
                    @Override
                    protected List<QuestionListData> rows(QuestionListBean data) {
                        // Only the question list inside the response reaches show.
                        return data.getQuestion_list();
                    }

                    @Override
                    protected void show(List<QuestionListData> rows) {
                        mView.SuccessData(rows);
                    }
                }));
    }

    @Override
    public void submitAnswer(String questId, int questType, Map<String, String> answers) {
        // The loading view goes up before subscribing, so it covers the whole request.
        mView.showLoadView("提交中...");
        addSubscribe(mModel.submitAnswer(questId, questType, answers)
                .subscribe(new BaseObserver<Result<AnswerResultBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<AnswerResultBean> result) {
                        // Closed first in both branches, so a failure does not leave the loading
                        // view up.
                        mView.closeLoadView();
                        // The data is passed on as received, without a check.
                        mView.SuccessSubmit(result.getData());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadView();
                        mView.showErrorMsg(e.getMessage());
                    }
                }));
    }
}
