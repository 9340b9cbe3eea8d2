/*
 * Defines the registration contract: the presenter loads grades for a selection dialog, sends an
 * SMS code and submits registration, and the view is told when the code is sent and when
 * registration succeeds, with the user and a message.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.BaseView;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.GradeBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;

import rx.Observable;

public interface RegistContract {
    abstract class RegistPresenter extends BasePreaenter<RegistView, RegistModel> {
        public abstract void getGradleInfo();

        public abstract void sendSmsCode(String phone);

        public abstract void regist(String phone, String password, String code, String roleType, String gradeId, String cityId);

    }


    interface RegistModel extends BaseModel {
        Observable<BaseBean<LoginBean>> regist(String phone, String password, String code, String roleType, String gradeId, String cityId);

        /**
         * Takes an smsType that the presenter's sendSmsCode does not receive, so the presenter
         * supplies that value itself.
         */
        Observable<BaseBean> sendSmsCode(String phone, String smsType);

    }


    interface RegistView extends BaseView {
        void showGradleSelectDialog(List<GradeBean> grades);

        void getCodeSuccess();

        void registSuccess(LoginBean.UserBean userBean, String msg);

    }
}
