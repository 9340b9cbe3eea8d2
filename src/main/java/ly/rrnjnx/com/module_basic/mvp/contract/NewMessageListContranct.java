/*
 * Defines the message-list contract: the model pages with pageSize and returns an Observable of
 * Result wrapping NewMessageListBean, while the view's loadDataSuccess takes a list of
 * NewsListBean, a different type, so the list has to be drawn out of the wrapped bean between
 * model and view.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.NewMessageListBean;
import ly.rrnjnx.com.module_basic.bean.NewsListBean;

import rx.Observable;

public interface NewMessageListContranct {
    abstract class NewMessageListPresenter extends BasePreaenter<NewMessageListView, NewMessageListModel> {
        public abstract void getNewMessageList(int pageSize);
    }


    interface NewMessageListModel extends BaseModel {
        Observable<Result<NewMessageListBean>> getNewMessageList(int pageSize);
    }


    interface NewMessageListView extends MvpView {
        void loadDataSuccess(List<NewsListBean> newsListBeanList);

        void isLoadData(boolean isLoadData);
    }
}
