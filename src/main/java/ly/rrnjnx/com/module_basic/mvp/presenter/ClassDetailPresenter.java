/*
 * Fetches one class's detail through ClassDetailModel and passes the result to the view held in
 * mView. With no network connection it calls NoData and sends no request. Otherwise the
 * subscription is registered through addSubscribe. A success passes the result's data to
 * SuccessData, and any failure calls ErrorData.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import ly.rrnjnx.com.module_basic.bean.ClassDetailBean;
import ly.rrnjnx.com.module_basic.mvp.contract.ClassDetailContract;
import ly.rrnjnx.com.module_basic.mvp.model.ClassDetailModel;

public class ClassDetailPresenter extends ClassDetailContract.ClassDetailPresenter {

    public ClassDetailPresenter(ClassDetailContract.ClassDetailView mView) {
        this.mView = mView;
        mModel = new ClassDetailModel();
    }

    @Override
    public void getClassDataData(String classId) {
        if (!NetUtil.isConnected(Utils.getContext())) {
            mView.NoData();
        } else {
            addSubscribe(mModel.getClassDataData(classId)
                    .subscribe(new BaseObserver<Result<ClassDetailBean>>(Utils.getContext()) {
                        @Override
                        public void onSuccess(Result<ClassDetailBean> result) {
                            // The data is handed over as it stands, with no status or empty check.
                            mView.SuccessData(result.getData());
                        }

                        @Override
                        public void onFail(ApiException e) {
                            mView.ErrorData();
                        }

                        @Override
                        public void onCompleted() {

                        }
                    }));
        }
    }
}
