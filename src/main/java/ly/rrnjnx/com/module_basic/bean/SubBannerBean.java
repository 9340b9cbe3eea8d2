package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** One page of partner schools. */
public class SubBannerBean {
    private List<SubBannerList> sub_banner_list;

    public List<SubBannerList> getSub_banner_list() {
        return sub_banner_list;
    }
}
