/*
 * Fills the field with the stored nickname and hands the trimmed text to UpdateNickPresenter on
 * save. On success it writes the new name into the stored login and then closes. The presenter
 * owns validation and the request; this activity only maps the view callbacks onto toasts and the
 * loading dialog.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.view.TopBarView;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.mvp.contract.ProfileContract;
import ly.rrnjnx.com.module_basic.mvp.presenter.UpdateNickPresenter;

/** 修改昵称: saves the new nickname on the server and in the stored login. */
public class UpdateNickActivity extends MvpActivity<UpdateNickPresenter> implements ProfileContract.UpdateNickView {
    private TopBarView topBar;
    private EditText nickEt;

    @Override
    protected UpdateNickPresenter onCreatePresenter() {
        return new UpdateNickPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_update_nick);
        topBar = getViewById(R.id.update_nick_tb);
        nickEt = getViewById(R.id.update_nick_et);
        // getUserLoginInfo() must return a login here, because getUserN is called on it directly.
        nickEt.setText(UserInfoUtils.getInstance().getUserLoginInfo().getUserN());
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        topBar.showRMore("修改昵称", "保存", v -> finish(), v -> mPresenter.updateNick(nickEt.getText().toString().trim()));
    }

    @Override
    public void updateNickSuccess(String nick) {
        // The stored bean is read, changed and saved back, so only the name changes; the token and
        // the other fields are kept.
        UserLoginBean login = UserInfoUtils.getInstance().getUserLoginInfo();
        login.setUserN(nick);
        UserInfoUtils.getInstance().saveLoginInfo(login);
        showToast("修改成功");
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoadView(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }
}
