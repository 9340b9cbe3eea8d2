/*
 * Signs a user in by phone and password and fetches two app configuration objects, reporting each
 * result to the view in mView. The login call checks its inputs, opens a loading view, posts a
 * key-sorted map through the BasicsApiEngine API service and routes the answer by status or error
 * code. Success hands over the user bean, code 202 stores a registration token and opens
 * certification, and code 203 opens the in-progress screen. Each callback first returns if mView
 * is null.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import android.content.Context;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.jshape_common.JShareBean;
import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.AppNavConfigBean;
import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;
import ly.rrnjnx.com.module_basic.mvp.contract.LoginContract;
import ly.rrnjnx.com.module_basic.mvp.model.LoginModel;

public class LoginPresenter extends LoginContract.LoginPresenter {

    private static final String TAG = "LoginPresenter";

    public LoginPresenter(LoginContract.LoginView mView) {
        this.mView = mView;
        mModel = new LoginModel();
    }

    @Override
    public void login(Context context, String phone, String password) {
        // Checks run in the order empty phone, phone format through PhoneUtils.isMobileNO, empty
        // password. The first failure shows its string and returns before the loading view opens.
        if (phone == null || phone.equals("")) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_phone_null));
            return;
        }
        if (!PhoneUtils.isMobileNO(phone)) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_phone_error));
            return;
        }

        if (password == null || password.equals("")) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_pwd_null));
            return;
        }
        mView.showLoadView(Utils.getContext().getResources().getString(R.string.main_logining));
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map = ObjectUtils.sortMapByKey(map);
        BasicsApiEngine.getInstance().getApiService().loginUser(map)
                .compose(RxSchedulers.<BaseBean<LoginBean>>switchThread())
                .subscribe(new BaseObserver<BaseBean<LoginBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean<LoginBean> bean) {
                        if (mView == null) return;
                        if (bean == null) {
                            mView.closeLoadView();
                            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_try_later));
                        } else {
                            if (bean.getStatus() == 200) {
                                // Status 200 passes the user bean nested in the data to
                                // loginSuccess; any other status shows the bean's msg.
                                LoginBean.UserBean userBean = bean.getData().getUserBean();
                                mView.loginSuccess(userBean);
                            } else {
                                mView.showErrorMsg(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(final ApiException e) {
                        if (mView == null) return;
                        // Every failure closes the loading view before the error code is routed.
                        mView.closeLoadView();
                        e.printStackTrace();
                        if (e.getErrorCode() == 501) {
                            mView.showErrorMsg(e.getMessage());
                        } else if (e.getErrorCode() == 202) {
                            // Code 202 carries data. If that data is a Map, the token in its
                            // user_info entry is saved under the regist_token key and file using
                            // the caller's context, which is why login takes a Context.
                            if (e.data instanceof Map) {
                                try {
                                    Map<String, String> userInfo = (Map<String, String>) ((Map) e.data).get("user_info");
                                    // Any exception while reading, such as a missing user_info
                                    // entry, is swallowed, and the code below still runs.
                                    SharedPrefsUtil.putValue(context, "regist_token", "regist_token", userInfo.get("token"));
                                } catch (Exception ignored) {

                                }
                            }
                            // The certification screen opens for code 202 whether or not the token
                            // was saved.
                            mView.gotoCertificate();
                        } else if (e.getErrorCode() == 203) {
                            mView.gotoCertificating();
                        } else {
                            // Any other code shows the code and message joined by a comma; for
                            // example, code 500 with message timeout gives "500, timeout".
                            mView.showErrorMsg(e.getErrorCode() + ", " + e.getMessage());
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void getAppConfig() {
        // The share configuration request ignores failures, so the view gets no call when it
        // fails.
        BasicsApiEngine.getInstance().getApiService().getAppConfig().compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<JShareBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<JShareBean> bean) {
                if (mView == null) return;
                // Passes the result's data without a status check.
                mView.getAppConfigSuccess(bean.getData());
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void getAppNavConfig() {
        // A failure only closes the loading view. On success, the data is passed to the view as it
        // stands.
        BasicsApiEngine.getInstance().getApiService().getAppNavConfig().compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<AppNavConfigBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<AppNavConfigBean> bean) {
                        if (mView == null) return;
                        mView.getAppNavConfigSuccess(bean.getData());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (mView == null) return;
                        mView.closeLoadView();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
