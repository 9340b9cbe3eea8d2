/*
 * Both calls build the same quest_id and quest_type form fields, and a submission adds the answers
 * map as JSON under "answer". The fields are passed through ObjectUtils.sortMapByKey before being
 * sent through the shared QuestionTestApiEngine service. Each Observable is composed with
 * RxSchedulers.switchThread.
 */
package ly.rrnjnx.com.module_questiontest.mvp.model;

import com.google.gson.Gson;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_questiontest.api.QuestionTestApiEngine;
import ly.rrnjnx.com.module_questiontest.bean.AnswerResultBean;
import ly.rrnjnx.com.module_questiontest.mvp.contranct.QuestionTestContranct;

import rx.Observable;

/**
 * The questions of a test and their marking. questType 1 is a lesson's practice (questId is the
 * lesson, the video screens' chapter_id), 2 a task paper. Requests run off the main thread.
 */
public class CommonQuestionModel implements QuestionTestContranct.QuestionTestModel {
    @Override
    public Observable<Result<QuestionListBean>> getCommonQuestionList(String questId, int questType) {
        return QuestionTestApiEngine.getInstance().getApiService().getQuestionList(ObjectUtils.sortMapByKey(params(questId, questType)))
                .compose(RxSchedulers.<Result<QuestionListBean>>switchThread());
    }

    @Override
    public Observable<Result<AnswerResultBean>> submitAnswer(String questId, int questType, Map<String, String> answers) {
        Map<String, String> params = params(questId, questType);
        // Gson writes the map as a JSON object keyed by question id, for example
        // {"12":"AC","15":"B"}.
        params.put("answer", new Gson().toJson(answers));
        return QuestionTestApiEngine.getInstance().getApiService().submitAnswer(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.<Result<AnswerResultBean>>switchThread());
    }

    private Map<String, String> params(String questId, int questType) {
        // A new map per call keeps the answer field of one submission out of any other request.
        Map<String, String> params = new HashMap<>();
        params.put("quest_id", questId);
        // Form fields are strings, so the int type is sent as text, for example "2".
        params.put("quest_type", questType + "");
        return params;
    }
}
