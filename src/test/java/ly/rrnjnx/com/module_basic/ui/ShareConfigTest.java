/*
 * Checks that the share library gets the server's keys. A WeChat sign-in through JpushUtils
 * succeeds only after the login screen or the main screen has set the library up. The @Before step
 * reinitialises the library with an empty PlatformConfig, so each test starts without keys.
 */
package ly.rrnjnx.com.module_basic.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wb.baselib.appconfig.ShapeTypeConfig;
import com.wb.baselib.utils.JpushUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import ly.rrnjnx.com.module_basic.BasicTestSupport;

/** The share service gets the server's keys (public/appconfig) at login and in the main screen. */
public class ShareConfigTest extends BasicTestSupport {
    /**
     * Holds the callback's answer; null means no answer yet, which lets the wait tell a pending
     * call from a false result.
     */
    private final Boolean[] signedIn = new Boolean[1];

    @Before
    public void noKeysYet() {
        JShareInterface.init(RuntimeEnvironment.getApplication(), new PlatformConfig());
    }

    private boolean weChatSignInWorks() {
        signedIn[0] = null;
        // Success needs both the ok flag and a non-null openid.
        JpushUtils.getInstance().UserLoginByJuspLogin(ShapeTypeConfig.WX, (token, ok) -> signedIn[0] = ok && token.getOpenid() != null);
        waitUntil(() -> signedIn[0] != null);
        return signedIn[0];
    }

    @Test
    public void theLoginScreenSetsUpSharingWithTheServersKeys() {
        assertFalse(weChatSignInWorks());
        LoginActivity login = start(LoginActivity.class);
        waitUntil(() -> OauthLoginTest.shareKeys(login) != null);
        assertTrue(weChatSignInWorks());
    }

    @Test
    public void theMainScreenSetsUpSharingToo() {
        storeLogin("some-token", "1");
        start(MainActivity.class);
        // The check repeats the sign-in until it works, because the main screen's setup finishes
        // asynchronously.
        waitUntil(this::weChatSignInWorks);
    }
}
