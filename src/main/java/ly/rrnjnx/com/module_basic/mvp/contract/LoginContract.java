/*
 * Defines the login contract: the presenter handles login plus two config fetches, and the view
 * receives the user, the nav config or the share config, or is sent to the certificate or
 * certificating screen.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import android.content.Context;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.BaseView;

import ly.rrnjnx.com.jshape_common.JShareBean;
import ly.rrnjnx.com.module_basic.bean.AppNavConfigBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;

public interface LoginContract {
    abstract class LoginPresenter extends BasePreaenter<LoginView, LoginModel> {
        public abstract void login(Context context, String phone, String password);

        public abstract void getAppNavConfig();

        public abstract void getAppConfig();
    }


    interface LoginModel extends BaseModel {
        /**
         * Returns void, where every other model method in these contracts returns an Observable,
         * so no result can be chained from this call.
         */
        void login(Context context, String phone, String password);

    }


    interface LoginView extends BaseView {
        void loginSuccess(LoginBean.UserBean userBean);

        void getAppNavConfigSuccess(AppNavConfigBean navConfigBean);

        void getAppConfigSuccess(JShareBean bean);

        void gotoCertificate();

        void gotoCertificating();

    }
}
