/*
 * Loads the grade list, loads the subject list for one grade, and submits a teacher certification
 * request, reporting each outcome to the view held in mView. Each request builds a string map,
 * passes it through ObjectUtils.sortMapByKey, sends it through the BasicsApiEngine API service and
 * applies RxSchedulers.switchThread before subscribing with a BaseObserver. A BaseBean status of
 * 200 counts as success, and any other status shows the bean's msg. The view must be given to the
 * constructor, since every callback calls mView directly.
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
import ly.rrnjnx.com.module_basic.bean.GradeData;
import ly.rrnjnx.com.module_basic.bean.SubjectData;
import ly.rrnjnx.com.module_basic.mvp.contract.CertificateContract;

public class CertificatePresenter extends CertificateContract.CertificatePresenter {

    private static final String TAG = "CertificatePresenter";

    /**
     * Stores the view that every callback reports to. This presenter creates no model and calls
     * the API engine itself.
     */
    public CertificatePresenter(CertificateContract.CertificateView mView) {
        this.mView = mView;
    }

    @Override
    public void loadGradeList() {
        // The grade list request carries no parameters, yet the empty map still goes through
        // sortMapByKey like the other requests.
        Map<String, String> map = new HashMap<>();
        map = ObjectUtils.sortMapByKey(map);
        BasicsApiEngine.getInstance().getApiService().loadGradeList(map)
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<BaseBean<GradeData>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean<GradeData> bean) {
                        // A null body shows the generic try-later string instead of calling
                        // loadGradeListSuccess.
                        if (bean == null) {
                            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_try_later));
                        } else {
                            if (bean.getStatus() == 200) {
                                // Hands over the whole BaseBean, while loadSubjectList passes only
                                // its data.
                                mView.loadGradeListSuccess(bean);
                            } else {
                                mView.showErrorMsg(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(final ApiException e) {
                        // Error code 501 shows the exception's own message; every other code falls
                        // back to the try-later string.
                        if (e.getErrorCode() == 501) {
                            mView.showErrorMsg(e.getMessage());
                        } else {
                            mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.main_try_later));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void loadSubjectList(String gradeId) {
        Map<String, String> map = new HashMap<>();
        // The grade id goes under the key greade_id, the same key onCertificate uses.
        map.put("greade_id", gradeId);
        map = ObjectUtils.sortMapByKey(map);
        BasicsApiEngine.getInstance().getApiService().loadSubjectList(map)
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<BaseBean<SubjectData>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean<SubjectData> bean) {
                        // A null body leads to no view call at all, so the view gets neither data
                        // nor a message.
                        if (bean != null) {
                            if (bean.getStatus() == 200) {
                               mView.loadSubjectListSuccess(bean.getData());
                            } else {
                                mView.showErrorMsg(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(final ApiException e) {
                        // Both branches show the exception's message, so every error code gives
                        // the same result.
                        if (e.getErrorCode() == 501) {
                            mView.showErrorMsg(e.getMessage());
                        } else {
                            mView.showErrorMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    @Override
    public void onCertificate(String subjectId, String gradeId, String
            levelName, String inviteTeacherCode, String teacherDetail) {
        // Fields are checked in the order subject, grade, level name, code, detail. The first one
        // that is null or empty shows its own message and returns before any loading view or
        // request. A string of spaces passes these checks.
        if (subjectId == null || subjectId.equals("")) {
            mView.showErrorMsg("学科不能为空");
            return;
        }
        if (gradeId == null || gradeId.equals("")) {
            mView.showErrorMsg("年级不能为空");
            return;
        }
        if (levelName == null || levelName.equals("")) {
            mView.showErrorMsg("职称不能为空");
            return;
        }
        if (inviteTeacherCode == null || inviteTeacherCode.equals("")) {
            mView.showErrorMsg("认证码不能为空");
            return;
        }
        if (teacherDetail == null || teacherDetail.equals("")) {
            mView.showErrorMsg("简介不能为空");
            return;
        }
        // The map is built with the keys xueke_id, greade_id, level_name, invite_teacher_code and
        // teacher_detail, then passed through sortMapByKey as in the other requests.
        Map<String, String> map = new HashMap<>();
        map.put("xueke_id", subjectId);
        map.put("greade_id", gradeId);
        map.put("level_name", levelName);
        map.put("invite_teacher_code", inviteTeacherCode);

        map.put("teacher_detail", teacherDetail);
        map = ObjectUtils.sortMapByKey(map);
        // The loading view opens only after validation passes, and both onSuccess and onFail close
        // it first, so each outcome of the request closes it.
        mView.showLoadView(Utils.getContext().getResources().getString(R.string.main_centifying));
        BasicsApiEngine.getInstance().getApiService().certificate(map)
                .compose(RxSchedulers.<BaseBean>switchThread())
                .subscribe(new BaseObserver<BaseBean>(Utils.getContext()) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        mView.closeLoadView();
                        if (bean != null) {
                            if (bean.getStatus() == 200) {
                                // centifySuccess takes no argument; the response body is only
                                // checked for status 200.
                                mView.centifySuccess();
                            } else {
                                mView.showErrorMsg(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(final ApiException e) {
                        mView.closeLoadView();
                        if (e.getErrorCode() == 501) {
                            mView.showErrorMsg(e.getMessage());
                        } else {
                            mView.showErrorMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }
}
