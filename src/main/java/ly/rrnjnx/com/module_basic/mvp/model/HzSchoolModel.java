/*
 * Fetches one page of school entries, typed as SubBannerBean, through the getSchool service call.
 * Only paging parameters are sent.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.SubBannerBean;
import ly.rrnjnx.com.module_basic.mvp.contract.HzSchoolContranct;

import rx.Observable;

public class HzSchoolModel implements HzSchoolContranct.HzSchoolModel {
    @Override
    public Observable<Result<SubBannerBean>> getSchool(int page) {
        Map<String, String> params = new HashMap<>();
        // The page number is sent as text, so page 1 becomes "1", and page_count is fixed at "10".
        // The map passes through sortMapByKey inline within the call.
        params.put("page",page+"");
        params.put("page_count","10");


        return BasicsApiEngine.getInstance().getApiService().getSchool(ObjectUtils.sortMapByKey(params)).compose(RxSchedulers
                .<Result<SubBannerBean>>switchThread());
    }
}
