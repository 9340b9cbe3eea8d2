package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.jiguang.share.android.model.AccessTokenInfo;

/**
 * Stand-in for the JShare SDK (QQ and WeChat sign-in, a service not rebuilt). After init with the
 * app's keys, authorize answers as the platform's sign-in would: an access token and the openid of
 * this device's account on that platform (one account per platform and app key, kept in the
 * "jshare" preferences). share hands the content to the platform as the service would: it is
 * kept as the "last_share" of the "jshare" preferences. A platform without keys answers an error.
 */
public class JShareInterface {
    public static final String QQ = "QQ";
    public static final String WECHAT = "Wechat";
    public static final String WECHAT_MOMENTS = "WechatMoments";
    private static Context context;
    private static PlatformConfig config;

    public static void init(Context context, PlatformConfig config) {
        JShareInterface.context = context.getApplicationContext();
        JShareInterface.config = config;
    }

    public static void authorize(final String platform, final AuthListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final String appKey = appKey(platform);
        if (appKey == null || appKey.isEmpty()) {
            main.post(() -> listener.onError(platform, 40009, platform + " 未配置"));
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("jshare", Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            prefs.edit().putString("account", account).apply();
        }
        final String openid = UUID.nameUUIDFromBytes((platform + ":" + appKey + ":" + account).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        main.post(() -> listener.onComplete(platform, new AccessTokenInfo(openid)));
    }

    public static void share(final String platform, ShareParams params, final PlatActionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String appKey = appKey(platform);
        if (appKey == null || appKey.isEmpty()) {
            main.post(() -> listener.onError(platform, 40009, platform + " 未配置"));
            return;
        }
        String shared = platform + "|" + params.shareType + "|" + params.title + "|" + params.text + "|" + params.url + "|"
                + params.imageUrl + "|" + params.imagePath;
        context.getSharedPreferences("jshare", Context.MODE_PRIVATE).edit().putString("last_share", shared).apply();
        main.post(() -> listener.onComplete(platform));
    }

    private static String appKey(String platform) {
        if (config == null) return null;
        if (QQ.equals(platform)) return config.qqAppId;
        if (WECHAT.equals(platform) || WECHAT_MOMENTS.equals(platform)) return config.wechatAppId;
        return null;
    }
}
