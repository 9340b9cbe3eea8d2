/*
 * Loads one page of a course list of the given type through FenYuanListModel and reports it to the
 * view in mView. Outcomes on page 1 use whole-screen states (NoNetWork, ErrorData, NoData), while
 * a later page shows a message and calls isLoadData. isLoadData(true) is passed when the list is
 * known to have ended, and false when more may follow or the page failed. The check on each
 * returned list assumes a page size of 10.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.CourseListBean;
import ly.rrnjnx.com.module_basic.mvp.contract.FenYuanListContranct;
import ly.rrnjnx.com.module_basic.mvp.model.FenYuanListModel;

public class FenYuanListPresenter extends FenYuanListContranct.FenYuanListPresenter {

    public FenYuanListPresenter(FenYuanListContranct.FenYuanListView mView) {
        this.mView = mView;
        mModel = new FenYuanListModel();
    }

    @Override
    public void getFenYuanList(String type, int _page) {
        // Offline, no request is made. Page 1 shows the no-network state, and later pages show the
        // no-network string with isLoadData(false).
        if (!NetUtil.isConnected(Utils.getContext())) {
            if (_page == 1) {
                mView.NoNetWork();
            } else {
                mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
                mView.isLoadData(false);
            }
        } else {
            addSubscribe(mModel.getFenYuanList(type, _page)
                    .subscribe(new BaseObserver<Result<CourseListBean>>(Utils.getContext()) {
                        @Override
                        public void onSuccess(Result<CourseListBean> result) {
                            // A null result is handled the same way as a failure.
                            if (result == null) {
                                if (_page == 1) {
                                    mView.ErrorData();
                                } else {
                                    mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_error));
                                    mView.isLoadData(false);
                                }
                            } else {
                                // An empty or null course list means no data on page 1. On a later
                                // page it means the end of the list, shown with a message and
                                // isLoadData(true).
                                if (result.getData().getCourse_list() == null || result.getData().getCourse_list().size() == 0) {
                                    if (_page == 1) {
                                        mView.NoData();
                                    } else {
                                        mView.showErrorMsg("已是最后数据！");
                                        mView.isLoadData(true);
                                    }
                                } else {
                                    mView.SuccessData(result.getData().getCourse_list());
                                    // Fewer than 10 items marks the last page. For example, 7
                                    // items on page 3 give isLoadData(true), while exactly 10 give
                                    // false so another page can be requested.
                                    if (result.getData().getCourse_list().size() < 10) {
                                        mView.isLoadData(true);
                                    } else {
                                        mView.isLoadData(false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            // A failed later page shows a message and calls isLoadData(false).
                            if (_page == 1) {
                                // A failed first page shows the error state rather than a message.
                                mView.ErrorData();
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
