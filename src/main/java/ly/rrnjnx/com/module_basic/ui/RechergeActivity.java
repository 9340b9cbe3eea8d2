/*
 * Reads an amount, sends it as amount, and opens the returned pay URL in PublicWebViewActivity as
 * the extra url. The title bar's right action starts pay and the left action closes the screen.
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
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;

import java.util.HashMap;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.PayBean;

/**
 * 学豆充值: the amount in yuan goes to pay/PayMobile, whose payment page then opens in
 * PublicWebViewActivity; the balance changes only once that payment is made.
 */
public class RechergeActivity extends BaseActivity {
    private EditText amountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in initView; onCreate calls neither setListener nor processLogic, and
        // both are empty.
        initView(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_recherge);
        TopBarView topBar = getViewById(R.id.recherge_tb);
        amountEt = getViewById(R.id.recherge_amount_et);
        topBar.showRMore("学豆充值", "充值", v -> finish(), v -> pay());
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private void pay() {
        String amount = amountEt.getText().toString().trim();
        // Only emptiness is checked. The trimmed text is sent as typed, so format and range are
        // left to the input field and the server.
        if (amount.isEmpty()) {
            showToast("请输入充值金额");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount);
        BasicsApiEngine.getInstance().getApiService().Pay(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<PayBean>>switchThread())
                .subscribe(new BaseObserver<Result<PayBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<PayBean> result) {
                        // The only field read from PayBean is the pay URL, passed under the key
                        // url.
                        ToActivityUtil.toNextActivity(RechergeActivity.this, PublicWebViewActivity.class,
                                new String[]{"url"}, new Object[]{result.getData().getPayurl()});
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A refused order shows the server's message and keeps the amount in the
                        // field for another try.
                        showToast(e.getMessage());
                    }
                });
    }
}
