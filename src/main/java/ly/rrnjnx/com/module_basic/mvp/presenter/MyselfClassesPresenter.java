package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.MyselfClassesData;
import ly.rrnjnx.com.module_basic.mvp.contract.MyselfClassesContract;
import ly.rrnjnx.com.module_basic.mvp.model.MyselfClassesModel;

/**
 * Presenter of the user's classes. Pages hold 10 rows: a shorter page is the last. Page 1 failing shows the
 * screen's no-network, empty or error state; a later page only shows a message.
 */
public class MyselfClassesPresenter extends MyselfClassesContract.MyselfClassesPresenter {

    public MyselfClassesPresenter(MyselfClassesContract.MyselfClassesView mView) {
        this.mView = mView;
        mModel = new MyselfClassesModel();
    }

    @Override
    public void getMyClassData(final int page) {
        if (!NetUtil.isConnected(Utils.getContext())) {
            if (page == 1) {
                mView.NoNetWork();
            } else {
                mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
                mView.isLoadData(false);
            }
            return;
        }
        addSubscribe(mModel.getMyClassData(page).subscribe(new BaseObserver<Result<MyselfClassesData>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<MyselfClassesData> result) {
                List<MyselfClassesData.ClassBean> rows = result.getData().getClass_list();
                if (rows == null || rows.isEmpty()) {
                    if (page == 1) {
                        mView.NoData();
                    } else {
                        mView.showErrorMsg("已是最后数据！");
                        mView.isLoadData(true);
                    }
                    return;
                }
                mView.loadDataSuccess(rows);
                mView.isLoadData(rows.size() < 10);
            }

            @Override
            public void onFail(ApiException e) {
                if (page == 1) {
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
