package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.GradeBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;
import ly.rrnjnx.com.module_basic.bean.StudentGradeData;
import ly.rrnjnx.com.module_basic.mvp.contract.RegistContract;
import ly.rrnjnx.com.module_basic.mvp.model.RegistModel;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter of the registration forms: the grade list, the SMS code (type "1", registration) and
 * the registration itself.
 */
public class RegistPresenter extends RegistContract.RegistPresenter {
    /** The SMS code's purpose sent with the request: registration. */
    private static final String SMS_TYPE_REGIST = "1";

    public RegistPresenter(RegistContract.RegistView mView) {
        this.mView = mView;
        mModel = new RegistModel();
    }

    @Override
    public void getGradleInfo() {
        addSubscribe(grades(mView::showGradleSelectDialog, mView::showErrorMsg));
    }

    /** The grades a student can pick (Register/getAppNianJiList), for this form's picker and the profile's. */
    static Subscription grades(final Action1<List<GradeBean>> show, final Action1<String> fail) {
        return BasicsApiEngine.getInstance().getApiService().getGradleInfo()
                .compose(RxSchedulers.<Result<StudentGradeData>>switchThread())
                .subscribe(new BaseObserver<Result<StudentGradeData>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<StudentGradeData> result) {
                        show.call(result.getData().getNianji_list());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        fail.call(e.getMessage());
                    }
                });
    }

    /** Checks the phone, then asks the server to send the code. */
    @Override
    public void sendSmsCode(String phone) {
        if (!phoneOk(phone, mView::showErrorMsg)) return;
        addSubscribe(smsCode(phone, SMS_TYPE_REGIST, msg -> {
            mView.showErrorMsg(msg);
            mView.getCodeSuccess();
        }, mView::showErrorMsg));
    }

    /** Asks the server to send an SMS code of the given purpose to phone: sent gets the answer's message, fail the failure's. */
    public static Subscription smsCode(String phone, String smsType, final Action1<String> sent, final Action1<String> fail) {
        return new RegistModel().sendSmsCode(phone, smsType).subscribe(new BaseObserver<BaseBean>(Utils.getContext()) {
            @Override
            public void onSuccess(BaseBean bean) {
                sent.call(bean.getMsg());
            }

            @Override
            public void onFail(ApiException e) {
                fail.call(e.getMessage());
            }
        });
    }

    /** A phone number the forms take: not empty (checked first), and a mobile number; else refuse gets why. */
    public static boolean phoneOk(String phone, Action1<String> refuse) {
        if (phone == null || phone.equals("")) {
            refuse.call(Utils.getContext().getResources().getString(R.string.main_phone_null));
            return false;
        }
        if (!PhoneUtils.isMobileNO(phone)) {
            refuse.call(Utils.getContext().getResources().getString(R.string.main_phone_error));
            return false;
        }
        return true;
    }

    @Override
    public void regist(final String phone, String password, String code, String roleType, String gradeId, String cityId) {
        mView.showLoadView(Utils.getContext().getResources().getString(R.string.main_registing));
        addSubscribe(mModel.regist(phone, password, code, roleType, gradeId, cityId)
                .subscribe(new BaseObserver<BaseBean<LoginBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean<LoginBean> bean) {
                        mView.closeLoadView();
                        mView.registSuccess(bean.getData().getUserBean(), phone);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadView();
                        mView.showErrorMsg(e.getMessage());
                    }
                }));
    }
}
