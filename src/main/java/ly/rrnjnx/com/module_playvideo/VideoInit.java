/*
 * Applies one custom environment prefix to both SDKs: the player SDK gets it as its custom domain,
 * and the live SDK gets it in a static field.
 */
package ly.rrnjnx.com.module_playvideo;

import android.app.Application;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livecore.LiveSDK;

public class VideoInit {
    public static void init(Application application, String customEnvironmentPrefix){
        new BJYPlayerSDK.Builder(application)
                .setCustomDomain(customEnvironmentPrefix) // 设置自定义域名
                .build();
        LiveSDK.customEnvironmentPrefix = customEnvironmentPrefix;
    }
}
