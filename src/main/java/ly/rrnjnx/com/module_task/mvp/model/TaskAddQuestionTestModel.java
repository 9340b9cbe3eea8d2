/*
 * Requests for the question bank and for saving a new paper in a task built from chosen question
 * ids.
 */
package ly.rrnjnx.com.module_task.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import android.text.TextUtils;

import java.util.List;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_task.api.TaskApiEngine;
import ly.rrnjnx.com.module_task.mvp.contranct.TaskAddQuestionTestContranct;

import rx.Observable;

public class TaskAddQuestionTestModel implements TaskAddQuestionTestContranct.TaskAddQuestionTestModel {
    @Override
    public Observable<Result<QuestionListBean>> getQuestionBank() {
        // TaskParams.of() with no pairs gives an empty map, so the bank request carries no form
        // fields.
        return TaskApiEngine.getInstance().getApiService().getQuestionBank(TaskParams.of())
                .compose(RxSchedulers.<Result<QuestionListBean>>switchThread());
    }

    @Override
    public Observable<Result<Object>> addPaper(String taskId, String name, List<String> questionIds) {
        // The ids are joined with commas: ["4","9","12"] becomes "4,9,12", and an empty list
        // becomes an empty string.
        return TaskApiEngine.getInstance().getApiService().newPaper(TaskParams.of("task_id", taskId, "name", name, "question_ids", TextUtils.join(",", questionIds)))
                .compose(RxSchedulers.<Result<Object>>switchThread());
    }
}
