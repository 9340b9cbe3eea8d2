package cn.jiguang.share.android.api;

/** Stand-in for the JShare SDK (a sign-in and share service, not rebuilt): the app's keys per platform. */
public class PlatformConfig {
    String qqAppId;
    String qqAppKey;
    String wechatAppId;
    String wechatAppSecret;

    public PlatformConfig setQQ(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
        return this;
    }

    public PlatformConfig setWechat(String appId, String appSecret) {
        wechatAppId = appId;
        wechatAppSecret = appSecret;
        return this;
    }
}
