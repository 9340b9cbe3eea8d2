package ly.rrnjnx.com.module_basic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wb.baselib.api.BaseApiEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.StandInServer;

/**
 * What every app test starts from: the stand-in server with its seed data, and the router bound
 * to this test's Application (ARouter is a static singleton that keeps the first one). After the
 * test, the screens it started are closed before the router goes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    protected StandInServer server;

    @Before
    public void startApp() {
        server = StandInServer.start();
        server.reset();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** The screen is closed after the test, so its requests end with it. */
    protected static <T extends Activity> ActivityController<T> closedAfterTest(ActivityController<T> screen) {
        SCREENS.add(screen);
        return screen;
    }

    /** Closes the screens the test started (its end does too), so their requests end with them. */
    protected static void closeScreens() {
        for (ActivityController<?> c : SCREENS) c.pause().stop().destroy();
        SCREENS.clear();
        idle();
    }

    @After
    public void closeScreensAndStopRouter() {
        closeScreens();
        ARouter.getInstance().destroy();
        // calls still on their way answer in this test, not in the next one (a late "login
        // expired" would log the next test's user out)
        OkHttpClient client = BaseApiEngine.getClient(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 5_000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        client.dispatcher().cancelAll();
        idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets that much time pass on the main looper, running what falls due. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first shown view under root (itself included, depth first) whose text is this; null when none. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The text of the TextView of that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView of that id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                okhttp3.Dispatcher calls = BaseApiEngine.getClient(RuntimeEnvironment.getApplication()).dispatcher();
                throw new AssertionError("timed out waiting (calls running " + calls.runningCallsCount() + ", queued " + calls.queuedCallsCount() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
