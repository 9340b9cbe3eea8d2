package ly.rrnjnx.com.jshape_common;

import android.content.Context;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;

/** Sets up the share service (QQ and WeChat sign-in and share) with the keys the server hands out. */
public class JShareApp {
    private static final JShareApp INSTANCE = new JShareApp();

    public static JShareApp getInstance() {
        return INSTANCE;
    }

    public void initJShare(Context context, JShareBean bean) {
        PlatformConfig config = new PlatformConfig()
                .setQQ(bean.getQq_appid(), bean.getQq_appkey())
                .setWechat(bean.getWx_appid(), bean.getWx_appsecret());
        JShareInterface.init(context, config);
    }
}
