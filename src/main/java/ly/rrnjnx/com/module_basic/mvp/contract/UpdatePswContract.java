/*
 * Defines the password-change contract: the presenter sends an SMS code and submits phone, code,
 * old and new passwords, and the view gets the code or both passwords back.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.BaseView;

public interface UpdatePswContract {
    abstract class UpdatePswPresenter extends BasePreaenter<UpdatePswView, UpdatePswModel> {
        public abstract void updatePswSuccess(String phone, String code, String oldPsw, String newPsw);

        public abstract void senSmsCode(String phone);
    }


    interface UpdatePswModel extends BaseModel {

    }


    interface UpdatePswView extends BaseView {
        void getSmsCodeSuccess(String code);

        void updatePswSuccess(String oldPassword, String newPassword);
    }
}
