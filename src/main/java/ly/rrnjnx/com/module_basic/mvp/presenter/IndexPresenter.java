/*
 * Builds the home page data from three model requests (the course list, the index data and the
 * partner list) and hands the merged result to the view in mView. Observable.zip waits for one
 * result from each source before combining them, so the view receives nothing until all three have
 * answered. The work runs on the io scheduler, and the result arrives on the Android main thread.
 * Without a network connection it shows the no-network state and starts no request.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

import android.util.Log;

import com.wb.baselib.bean.Result;
import com.wb.baselib.utils.NetUtil;
import com.wb.baselib.utils.Utils;

import ly.rrnjnx.com.module_basic.bean.IndexBean;
import ly.rrnjnx.com.module_basic.bean.IndexCourseBean;
import ly.rrnjnx.com.module_basic.bean.IndexPartnerBean;
import ly.rrnjnx.com.module_basic.mvp.contract.IndexContranct;
import ly.rrnjnx.com.module_basic.mvp.model.IndexModel;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * 首页DATA 逻辑
 */
public class IndexPresenter extends IndexContranct.IndexPresenter {

    public IndexPresenter(IndexContranct.IndexView mView) {
        this.mView = mView;
        mModel = new IndexModel();
    }

    @Override
    public void getHomeData() {
        if (!NetUtil.isConnected(Utils.getContext())) {
            mView.NoNetWork();
        } else {
            addSubscribe(Observable.zip(mModel.getIndexCourseList(), mModel.getIndexData(), mModel.getPartnerList(), new Func3<Result<IndexCourseBean>, Result<IndexBean>, Result<IndexPartnerBean>, IndexBean>() {
                @Override
                public IndexBean call(Result<IndexCourseBean> indexCourseBeanResult, Result<IndexBean> indexResult, Result<IndexPartnerBean> indexPartnerBeanResult) {
                    // The index result's bean is the container: the course data goes into its
                    // indexCourseBean field, and the partner list becomes its sub-banner list.
                    IndexBean bean = indexResult.getData();
                    bean.indexCourseBean = indexCourseBeanResult.getData();
                    bean.setSub_banner_list(indexPartnerBeanResult.getData().partnerList);
                    return bean;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IndexBean>() {
                @Override
                public void onCompleted() {
                    Log.e("onCompleted", "onCompleted");

                }

                @Override
                public void onError(Throwable e) {
                    // An error from any of the three requests, or an exception thrown in the
                    // merge, ends here, and the view then shows the no-data state.
                    if (mView != null) {
                        mView.NoData();
                    }
                    // String.valueOf turns a null message into the text null before logging.
                    Log.e("onError", String.valueOf(e.getMessage()));
                }

                @Override
                public void onNext(final IndexBean indexBean) {
                    mView.SuccessData(indexBean);
                }
            }));

        }
    }
}
