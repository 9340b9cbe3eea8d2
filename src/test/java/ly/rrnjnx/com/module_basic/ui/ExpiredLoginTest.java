/*
 * Starts the main screen with a stored login whose token the fake server answers as expired, then
 * checks how the app reacts. The next screen must be login, the main screen must finish, and the
 * stored user must be gone.
 */
package ly.rrnjnx.com.module_basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wb.baselib.utils.UserInfoUtils;

import org.junit.Test;

import ly.rrnjnx.com.module_basic.BasicTestSupport;

/** The server's login-expired answer (201) to any call sends the app back to login. */
public class ExpiredLoginTest extends BasicTestSupport {

    @Test
    public void aStaleTokenClearsTheLoginAndReopensLogin() {
        storeLogin("stale-token", "1");
        MainActivity main = start(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(UserInfoUtils.getInstance().getUserLoginInfo());
    }
}
