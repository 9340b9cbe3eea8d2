/*
 * Backs the profile screen with three requests: updAvatar uploads a new avatar and passes the
 * returned user to the view, getGradleInfo reuses RegistPresenter.grades to fill the grade picker,
 * and reviseGradle sends the chosen grade. Each subscription goes through addSubscribe. Only the
 * avatar upload shows a loading view, and it closes that view on both success and failure.
 */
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
import ly.rrnjnx.com.module_basic.bean.UserInfoBean;
import ly.rrnjnx.com.module_basic.mvp.contract.ProfileContranct;
import ly.rrnjnx.com.module_basic.mvp.model.ProfileModel;

/** Presenter of the profile screen: the avatar upload, the grade list and the grade change. */
public class ProfilePresenter extends ProfileContranct.ProfilePresenter {

    public ProfilePresenter(ProfileContranct.ProfileView mView) {
        this.mView = mView;
        mModel = new ProfileModel();
    }

    @Override
    public void updAvatar(String avatar) {
        // A null avatar sends no request and shows a "try later" message instead.
        if (avatar == null) {
            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_try_later));
            return;
        }
        mView.showLoadView(Utils.getContext().getResources().getString(R.string.main_uploading));
        addSubscribe(mModel.updAvatar(avatar).subscribe(new BaseObserver<Result<UserInfoBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<UserInfoBean> result) {
                // Closed before the result is handled, on this path and on failure alike, so the
                // loading view never stays up.
                mView.closeLoadView();
                mView.SuccessData(result.getData().getUser_info());
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadView();
                mView.showErrorMsg(e.getMessage());
            }
        }));
    }

    @Override
    public void getGradleInfo() {
        // The same request the registration form uses; grades and errors go straight to the view's
        // methods.
        addSubscribe(RegistPresenter.grades(mView::showGradleSelectDialog, mView::showErrorMsg));
    }

    @Override
    public void reviseGradle(String gradeId) {
        Map<String, String> map = new HashMap<>();
        // The grade is sent under the key "nianji_id".
        map.put("nianji_id", gradeId);
        addSubscribe(BasicsApiEngine.getInstance().getApiService().reviseNanji(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result>switchThread())
                .subscribe(new BaseObserver<Result>(Utils.getContext()) {
                    // A successful change updates nothing on screen; only a failure is reported.
                    @Override
                    public void onSuccess(Result result) {
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showErrorMsg(e.getMessage());
                    }
                }));
    }
}
