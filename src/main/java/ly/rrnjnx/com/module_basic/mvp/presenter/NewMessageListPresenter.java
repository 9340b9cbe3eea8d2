package ly.rrnjnx.com.module_basic.mvp.presenter;

import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.Utils;

import ly.rrnjnx.com.module_basic.mvp.contract.NewMessageListContranct;
import ly.rrnjnx.com.module_basic.mvp.model.NewMessageListModel;

/**
 * Presenter of the user's messages. Page 1 is the newest: its first message's id is kept
 * as "max_news_id", so the unread count counts only newer messages (pages: PageObserver).
 */
public class NewMessageListPresenter extends NewMessageListContranct.NewMessageListPresenter {

    public NewMessageListPresenter(NewMessageListContranct.NewMessageListView mView) {
        this.mView = mView;
        mModel = new NewMessageListModel();
    }

    @Override
    public void getNewMessageList(final int page) {
        addSubscribe(PageObserver.load(mView, page, mView::isLoadData, mModel.getNewMessageList(page),
                result -> result.getData().getNews_list(), (result, rows) -> {
                    if (page == 1) {
                        SharedPrefsUtil.putValue(Utils.getContext(), "max_news_id", "max_news_id", rows.get(0).getId());
                    }
                    mView.loadDataSuccess(rows);
                }));
    }
}
