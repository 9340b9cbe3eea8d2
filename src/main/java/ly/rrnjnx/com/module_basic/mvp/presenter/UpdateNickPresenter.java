/*
 * Turns a nickname from UpdateNickActivity into a change request. A null or empty name is refused
 * with a string-resource message; any other name is sent as the single field nick_name. The
 * outcome goes back through the view's updateNickSuccess or showErrorMsg, and this presenter never
 * calls the view's loading methods.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.mvp.contract.ProfileContract;
import ly.rrnjnx.com.module_basic.mvp.model.ProfileModel;

/** Presenter of the nickname screen: an empty name is refused, else Ucenter/changeNickname. */
public class UpdateNickPresenter extends ProfileContract.UpdateNickPresenter {

    public UpdateNickPresenter(ProfileContract.UpdateNickView mView) {
        this.mView = mView;
        mModel = new ProfileModel();
    }

    @Override
    public void updateNick(final String nick) {
        // A name made only of spaces is not tested here, but UpdateNickActivity trims before
        // calling, so "   " arrives as "" and is refused.
        if (nick == null || nick.equals("")) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_name_null));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("nick_name", nick);
        // The subscription is handed to addSubscribe instead of being dropped, so the base
        // presenter keeps a handle to it.
        addSubscribe(BasicsApiEngine.getInstance().getApiService().updateNickUrl(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<BaseBean>switchThread())
                .subscribe(new BaseObserver<BaseBean>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // The view gets back the name that was sent, captured as final, and
                        // nothing from the response bean.
                        mView.updateNickSuccess(nick);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showErrorMsg(e.getMessage());
                    }
                }));
    }
}
