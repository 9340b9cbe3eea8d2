package ly.rrnjnx.com.module_basic.bean;

/** A partner school in the full list (index/getAllBannerList). */
public class SubBannerList {
    private String name;
    private String app_img_url;
    private String link_url;

    public String getName() {
        return name;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
