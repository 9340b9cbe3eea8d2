package cn.jiguang.share.android.model;

/** Stand-in for the JShare SDK (a sign-in service, not rebuilt): what a platform's sign-in hands back. */
public class AccessTokenInfo {
    private final String openid;

    public AccessTokenInfo(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
