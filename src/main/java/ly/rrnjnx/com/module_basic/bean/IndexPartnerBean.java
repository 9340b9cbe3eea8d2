package ly.rrnjnx.com.module_basic.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexPartnerBean {

    /**
     * Maps the JSON "list" array of SubBannerListBean entries to partnerList.
     */
    @SerializedName("list")
   public List<SubBannerListBean> partnerList;
}
