/*
 * Holds one partner tile's name, image URL and link, set once by the constructor and never changed
 * afterwards.
 */
package ly.rrnjnx.com.module_basic.bean;

/** A partner in the home page's partner grid. */
public class ProductListBean {
    private final String proName;
    private final String imgUrl;
    private final String link_url;

    /**
     * The arguments are stored as given, nulls included.
     */
    public ProductListBean(String proName, String imgUrl, String link_url) {
        this.proName = proName;
        this.imgUrl = imgUrl;
        this.link_url = link_url;
    }

    public String getProName() {
        return proName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink_url() {
        return link_url;
    }
}
