/*
 * Fetches one page of the new-message list, ten items per page, through getNewMessageList. The
 * result is returned with the switchThread transformer applied.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.NewMessageListBean;
import ly.rrnjnx.com.module_basic.mvp.contract.NewMessageListContranct;

import rx.Observable;

public class NewMessageListModel implements NewMessageListContranct.NewMessageListModel {
    @Override
    public Observable<Result<NewMessageListBean>> getNewMessageList(int page) {
        Map< String , String> params = new HashMap<>();
        // Only paging keys are sent: page as text (page 5 becomes "5") and page_count as "10".
        // Both pass through sortMapByKey.
        params.put("page",page+"");
        params.put("page_count","10");

        return BasicsApiEngine.getInstance().getApiService().getNewMessageList(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.<Result<NewMessageListBean>>switchThread());
    }
}
