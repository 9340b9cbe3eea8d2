/*
 * Collects one text field and posts it as content. On success it thanks the user and closes; on
 * failure it shows the server's message and stays open with the text kept. The title bar is wired
 * in processLogic, because onCreate never calls setListener.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;

import java.util.HashMap;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.FeedbackBean;

/** 意见反馈: the user's opinion goes to Ucenter/sendOpinion; an empty one is refused. */
public class FeedBackActivity extends BaseActivity {
    private TopBarView topBar;
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        processLogic(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_feedback);
        topBar = getViewById(R.id.feedback_tb);
        contentEt = getViewById(R.id.feedback_et);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The left action closes the screen and the right one, labelled 提交, runs send.
        topBar.showRMore("意见反馈", "提交", v -> finish(), v -> send());
    }

    private void send() {
        String content = contentEt.getText().toString().trim();
        // Trimming first means input made only of spaces or newlines counts as empty and never
        // reaches the server.
        if (content.isEmpty()) {
            showToast("请输入您的意见");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        BasicsApiEngine.getInstance().getApiService().feedback(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<FeedbackBean>>switchThread())
                .subscribe(new BaseObserver<Result<FeedbackBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<FeedbackBean> result) {
                        showToast("提交成功，感谢您的反馈");
                        // The FeedbackBean in the result is not read; any success simply closes
                        // the screen.
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }
}
