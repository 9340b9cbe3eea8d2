/*
 * Follows the splash screen's routing: the timed start without a login, a stored login with a real
 * or an empty token, and launch deep links carrying launch_mode, chapter_id and course_id. link
 * builds a view intent with such a query and aims it at the splash screen. nextOf asserts that the
 * splash handed over to the main screen and finished, and it returns that intent so the page extra
 * can be checked.
 */
package ly.rrnjnx.com.module_basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_basic.BasicTestSupport;

/** Where the app's start leads, with and without a stored login, and by deep link. */
public class SplashActivityTest extends BasicTestSupport {

    /**
     * The query is appended as given, so tests can send values that are missing or malformed.
     */
    private static SplashActivity link(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("newzby://launch?" + query))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return start(SplashActivity.class, intent);
    }

    @Test
    public void withoutLoginTheStartLeadsToLoginAfterTheSplashTime() {
        SplashActivity splash = start(SplashActivity.class);
        // Nothing has opened at 1.9 seconds; 0.2 seconds later, past two seconds, login opens.
        pass(1900);
        assertNull(noScreen());
        pass(200);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredLoginLeadsToTheMainScreenButAnEmptyTokenDoesNot() {
        storeLogin("some-token", "1");
        start(SplashActivity.class);
        pass(2000);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());

        // An empty token counts as no login.
        storeLogin("", "1");
        start(SplashActivity.class);
        pass(2000);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aDeepLinkWithoutLoginHandsItsThreeValuesToLogin() {
        // Without a login, the three values are passed on to login as string extras.
        link("launch_mode=0&chapter_id=5&course_id=1");
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0", login.getStringExtra("launch_mode"));
        assertEquals("5", login.getStringExtra("chapter_id"));
        assertEquals("1", login.getStringExtra("course_id"));
    }

    @Test
    public void deepLinkModesPickTheMainScreensPageAndABadModeOpensTheMainScreen() {
        storeLogin("some-token", "1");
        assertEquals("zhibo", nextOf(link("launch_mode=2")).getStringExtra("goto_page"));
        assertEquals("weike", nextOf(link("launch_mode=3")).getStringExtra("goto_page"));
        // Mode 1 and a link without any mode both open main with no page extra.
        assertNull(nextOf(link("launch_mode=1")).getStringExtra("goto_page"));
        assertNull(nextOf(link("course_id=1")).getStringExtra("goto_page"));

        // A mode that is not a number also falls back to the plain main screen.
        assertNull(nextOf(link("launch_mode=two")).getStringExtra("goto_page"));
    }

    @Test
    public void modeZeroAsksForTheChapterAndClosesOnTheAnswer() {
        storeLogin("some-token", "1");
        // With a stored login, mode 0 makes a chapter request, and the splash finishes once the
        // answer arrives.
        SplashActivity splash = link("launch_mode=0&chapter_id=5&course_id=1");
        waitUntil(splash::isFinishing);
    }

    private static Intent nextOf(SplashActivity splash) {
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }
}
