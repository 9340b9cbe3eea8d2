package ly.rrnjnx.com.module_basic;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.service.JPushServer;

/**
 * The app's server pushing a custom message through the push service to the devices of a tag
 * (a login tags the device area_id_N and school_id_N); tests and the start runner's call: step use it.
 */
public final class ServerPush {
    private ServerPush() {
    }

    /** One new message to the devices of the tag. */
    public static void message(String tag) {
        JPushServer.sendToTag(RuntimeEnvironment.getApplication(), tag, "您有一条新消息");
        AppTestSupport.idle();
    }
}
