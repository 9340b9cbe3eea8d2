package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.NewMessageListBean;
import ly.rrnjnx.com.module_basic.mvp.contract.NewMessageListContranct;
import ly.rrnjnx.com.module_basic.mvp.model.NewMessageListModel;

/**
 * Presenter of the user's messages. Page 1 is the newest: its first message's id is kept
 * as "max_news_id", so the unread count counts only newer messages. Pages hold 10 rows: a shorter page is the last. Page 1 failing shows the
 * screen's no-network, empty or error state; a later page only shows a message.
 */
public class NewMessageListPresenter extends NewMessageListContranct.NewMessageListPresenter {

    public NewMessageListPresenter(NewMessageListContranct.NewMessageListView mView) {
        this.mView = mView;
        mModel = new NewMessageListModel();
    }

    @Override
    public void getNewMessageList(final int page) {
        if (!NetUtil.isConnected(Utils.getContext())) {
            if (page == 1) {
                mView.NoNetWork();
            } else {
                mView.showErrorMsg(Utils.getContext().getResources().getString(R.string.network_no));
                mView.isLoadData(false);
            }
            return;
        }
        addSubscribe(mModel.getNewMessageList(page).subscribe(new BaseObserver<Result<NewMessageListBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<NewMessageListBean> result) {
                List<ly.rrnjnx.com.module_basic.bean.NewsListBean> rows = result.getData().getNews_list();
                if (rows == null || rows.isEmpty()) {
                    if (page == 1) {
                        mView.NoData();
                    } else {
                        mView.showErrorMsg("已是最后数据！");
                        mView.isLoadData(true);
                    }
                    return;
                }
                if (page == 1) {
                    SharedPrefsUtil.putValue(Utils.getContext(), "max_news_id", "max_news_id", rows.get(0).getId());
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
