/*
 * Declares the two form-encoded POST calls of the question test, one to fetch the questions and
 * one to send answers for marking. The form fields come from the given map, and each call emits
 * its Result wrapper through an RxJava Observable.
 */
package ly.rrnjnx.com.module_questiontest.api;

import com.wb.baselib.bean.Result;

import java.util.Map;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_questiontest.bean.AnswerResultBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface QuestionTestApiService {
    /**
     * 题目列表（quest_type 1 章节练习，2 任务试卷）
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Question&a=questionList")
    Observable<Result<QuestionListBean>> getQuestionList(@FieldMap Map<String, String> params);

    /**
     * 提交答案，服务器判分
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Question&a=submitAnswer")
    Observable<Result<AnswerResultBean>> submitAnswer(@FieldMap Map<String, String> params);
}
