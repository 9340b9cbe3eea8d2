package ly.rrnjnx.com.jshape_common;

/** The app's share and sign-in keys (public/appconfig): QQ app id and key, WeChat app id and secret. */
public class JShareBean {
    private String qq_appid;
    private String qq_appkey;
    private String wx_appid;
    private String wx_appsecret;

    public String getQq_appid() {
        return qq_appid;
    }

    public String getQq_appkey() {
        return qq_appkey;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    public String getWx_appsecret() {
        return wx_appsecret;
    }
}
