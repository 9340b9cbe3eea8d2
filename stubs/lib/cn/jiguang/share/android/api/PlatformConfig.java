package cn.jiguang.share.android.api;

/** Stand-in for the JShare SDK (a sign-in and share service, not rebuilt): the app's id per platform. */
public class PlatformConfig {
    String qqAppId;
    String wechatAppId;

    public PlatformConfig setQQ(String appId, String appKey) {
        qqAppId = appId;
        return this;
    }

    public PlatformConfig setWechat(String appId, String appSecret) {
        wechatAppId = appId;
        return this;
    }
}
