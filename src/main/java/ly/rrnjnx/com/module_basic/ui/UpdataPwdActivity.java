/*
 * Checks three password fields locally and sends only the old and new values; the repeated entry
 * never leaves the device. Success shows a toast and closes; failure shows the server's message
 * and keeps the fields. The phone extra is only displayed, never sent.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;

import java.util.HashMap;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.BaseBean;

/**
 * 修改密码 for the logged-in user (extra "phone", shown): old password, new password twice, then
 * Ucenter/changePassword.
 */
public class UpdataPwdActivity extends BaseActivity {
    private EditText oldEt;
    private EditText newEt;
    private EditText againEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_update_pwd);
        TopBarView topBar = getViewById(R.id.update_pwd_tb);
        ((TextView) getViewById(R.id.update_pwd_phone_tv)).setText(getIntent().getStringExtra("phone"));
        oldEt = getViewById(R.id.update_pwd_old_et);
        newEt = getViewById(R.id.update_pwd_new_et);
        againEt = getViewById(R.id.update_pwd_again_et);
        // The right action runs save. The wiring sits in initView because onCreate calls only
        // initView.
        topBar.showRMore("修改密码", "保存", v -> finish(), v -> save());
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private void save() {
        String old = oldEt.getText().toString().trim();
        String pwd = newEt.getText().toString().trim();
        // Both empty cases share one message: a blank old or new password shows the same text, and
        // this check comes before the match test.
        if (old.isEmpty() || pwd.isEmpty()) {
            showToast(getString(R.string.main_pwd_null));
            return;
        }
        // Values are compared after trimming, so "abc " and "abc" count as equal, and "abc" is
        // what gets sent.
        if (!pwd.equals(againEt.getText().toString().trim())) {
            showToast(getString(R.string.main_pwd_not_same));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("old_password", old);
        map.put("password", pwd);
        BasicsApiEngine.getInstance().getApiService().updatePswUrl(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<BaseBean>switchThread())
                .subscribe(new BaseObserver<BaseBean>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // The BaseBean reply is not read; any success ends the screen.
                        showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }
}
