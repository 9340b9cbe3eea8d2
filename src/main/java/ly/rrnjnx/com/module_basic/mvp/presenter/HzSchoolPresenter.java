/*
 * Loads one page of a school list, read from the sub-banner list of the response, through
 * HzSchoolModel and reports it to the view in mView. Outcomes on page 1 use whole-screen states,
 * and later pages show a message together with isLoadData. isLoadData(true) marks a list known to
 * have ended, and false marks a page that failed or may have more after it.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.SubBannerBean;
import ly.rrnjnx.com.module_basic.mvp.contract.HzSchoolContranct;
import ly.rrnjnx.com.module_basic.mvp.model.HzSchoolModel;

public class HzSchoolPresenter extends HzSchoolContranct.HzSchoolPresenter {

    public HzSchoolPresenter(HzSchoolContranct.HzSchoolView mView) {
        this.mView = mView;
        mModel = new HzSchoolModel();
    }

    @Override
    public void getSchool(int _page) {

        // With no connection no request is sent. Page 1 gives the no-network state, and a later
        // page gives the no-network string plus isLoadData(false).
        if (!NetUtil.isConnected(Utils.getContext())) {
            if (_page == 1) {
                mView.NoNetWork();
            } else {
                mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
                mView.isLoadData(false);
            }
        } else {
            addSubscribe(mModel.getSchool(_page)
                    .subscribe(new BaseObserver<Result<SubBannerBean>>(Utils.getContext()) {
                        @Override
                        public void onSuccess(Result<SubBannerBean> result) {
                            // A null result counts as a failure: the error state on page 1, and
                            // the network-error string with isLoadData(false) on later pages.
                            if (result == null) {
                                if (_page == 1) {
                                    mView.ErrorData();
                                } else {
                                    mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_error));
                                    mView.isLoadData(false);
                                }
                            } else {
                                // A null or empty banner list shows no data on page 1; on later
                                // pages it means the end was reached.
                                if (result.getData().getSub_banner_list() == null || result.getData().getSub_banner_list().size() == 0) {
                                    if (_page == 1) {
                                        mView.NoData();
                                    } else {
                                        mView.showErrorMsg("已是最后数据！");
                                        mView.isLoadData(true);
                                    }
                                } else {
                                    mView.SuccessData(result.getData().getSub_banner_list());
                                    // A page of fewer than 10 entries is the last one: 4 entries
                                    // give isLoadData(true), while 10 give false.
                                    if (result.getData().getSub_banner_list().size() < 10) {
                                        mView.isLoadData(true);
                                    } else {
                                        mView.isLoadData(false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            // A failed first page shows the no-data state here, not ErrorData as
                            // the success path does for a null result.
                            if (_page == 1) {
                                mView.NoData();
                            } else {
                                mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_error));
                                mView.isLoadData(false);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }
                    }));
        }
    }
}
