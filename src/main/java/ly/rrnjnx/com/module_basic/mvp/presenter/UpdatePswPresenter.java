package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.mvp.contract.UpdatePswContract;
import ly.rrnjnx.com.module_basic.mvp.model.UpdatePswModel;

/**
 * Presenter of the forgotten-password screen: sends an SMS code to the phone (type "2", password
 * reset), then sets the new password with that code (Ucenter/backPwd).
 */
public class UpdatePswPresenter extends UpdatePswContract.UpdatePswPresenter {
    /** The SMS code's purpose sent with the request: password reset. */
    private static final String SMS_TYPE_RESET = "2";

    public UpdatePswPresenter(UpdatePswContract.UpdatePswView mView) {
        this.mView = mView;
        mModel = new UpdatePswModel();
    }

    /** Checks the phone (empty, then format) before asking for a code. */
    @Override
    public void senSmsCode(String phone) {
        if (!RegistPresenter.phoneOk(phone, mView::showErrorMsg)) return;
        addSubscribe(RegistPresenter.smsCode(phone, SMS_TYPE_RESET, mView::getSmsCodeSuccess, mView::showErrorMsg));
    }

    /**
     * Checks in this order: phone empty, phone format, code empty, password empty, the two
     * passwords equal; the first failure shows its message and nothing is sent.
     */
    @Override
    public void updatePswSuccess(final String phone, String code, String password, String passwordAgain) {
        if (!RegistPresenter.phoneOk(phone, mView::showErrorMsg)) return;
        if (code == null || code.equals("")) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_sms_code_null));
            return;
        }
        if (password == null || password.equals("")) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_pwd_null));
            return;
        }
        if (!password.equals(passwordAgain)) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_pwd_not_same));
            return;
        }
        mView.showLoadView(Utils.getContext().getResources().getString(R.string.main_submiting));
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        addSubscribe(BasicsApiEngine.getInstance().getApiService().forgetPwd(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result>switchThread())
                .subscribe(new BaseObserver<Result>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result result) {
                        mView.closeLoadView();
                        mView.updatePswSuccess(phone, result.getMsg());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadView();
                        mView.showErrorMsg(e.getMessage());
                    }
                }));
    }
}
