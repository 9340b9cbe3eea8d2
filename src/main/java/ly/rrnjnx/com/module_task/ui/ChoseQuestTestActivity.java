/*
 * Passes ChoseActivity the strings "pId" and "选择试卷" and the number 3, and gives it a
 * ChosePresenter built on ChoseQuestTestModel.
 */
package ly.rrnjnx.com.module_task.ui;

import ly.rrnjnx.com.module_task.mvp.model.ChoseQuestTestModel;
import ly.rrnjnx.com.module_task.mvp.presenter.ChosePresenter;

//选卷：勾选即加入任务，取消即移出
public class ChoseQuestTestActivity extends ChoseActivity {
    public ChoseQuestTestActivity() {
        super("pId", "选择试卷", 3);
    }

    @Override
    protected ChosePresenter<?, ?> onCreatePresenter() {
        return new ChosePresenter<>(this, new ChoseQuestTestModel());
    }
}
