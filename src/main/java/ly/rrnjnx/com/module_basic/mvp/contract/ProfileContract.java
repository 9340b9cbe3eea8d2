/*
 * Groups two small flows, changing the phone number and changing the nickname, whose presenters
 * both pair with the same ProfileModel, which declares no methods.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.BaseView;

public interface ProfileContract {

    abstract class UpdatePhonePresenter extends BasePreaenter<UpdatePhoneView, ProfileModel> {
        public abstract void sendSmsCode(String phone);

        public abstract void updatePhone(String phone, String code, String password);
    }


    interface UpdatePhoneView extends BaseView {
        void setNewPhoneSuccess(String phone);

        void getSmsCodeSuccess(String code);
    }

    /**
     * Not the same type as ProfileContranct.ProfileModel in this package, which adds an avatar
     * method and has a different parent; import the nested name with care.
     */
    interface ProfileModel extends BaseModel {

    }

    abstract class UpdateNickPresenter extends BasePreaenter<UpdateNickView, ProfileModel> {

        public abstract void updateNick(String nick);
    }


    interface UpdateNickView extends BaseView {
        void updateNickSuccess(String nick);
    }


}
