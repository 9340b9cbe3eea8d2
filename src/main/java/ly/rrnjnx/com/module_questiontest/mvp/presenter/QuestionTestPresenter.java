package ly.rrnjnx.com.module_questiontest.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.Map;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_questiontest.bean.AnswerResultBean;
import ly.rrnjnx.com.module_questiontest.mvp.contranct.QuestionTestContranct;
import ly.rrnjnx.com.module_questiontest.mvp.model.CommonQuestionModel;

/** Loads a test's questions and sends the answers for marking. */
public class QuestionTestPresenter extends QuestionTestContranct.QuestionTestPresenter {

    public QuestionTestPresenter(QuestionTestContranct.QuestionTestView mView) {
        this.mView = mView;
        mModel = new CommonQuestionModel();
    }

    @Override
    public void getQuestionList(String questId, int questType) {
        if (!NetUtil.isConnected(Utils.getContext())) {
            mView.NoNetWork();
            return;
        }
        addSubscribe(mModel.getCommonQuestionList(questId, questType)
                .subscribe(new BaseObserver<Result<QuestionListBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<QuestionListBean> result) {
                        if (result.getData() == null || result.getData().getQuestion_list() == null
                                || result.getData().getQuestion_list().isEmpty()) {
                            mView.NoData();
                        } else {
                            mView.SuccessData(result.getData().getQuestion_list());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.ErrorData();
                    }
                }));
    }

    @Override
    public void submitAnswer(String questId, int questType, Map<String, String> answers) {
        mView.showLoadView("提交中...");
        addSubscribe(mModel.submitAnswer(questId, questType, answers)
                .subscribe(new BaseObserver<Result<AnswerResultBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<AnswerResultBean> result) {
                        mView.closeLoadView();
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
