package ly.rrnjnx.com.module_basic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wb.baselib.api.BaseApiEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.StandInServer;

/**
 * What every app test starts from: the stand-in server with its seed data, and the router bound
 * to this test's Application (ARouter is a static singleton that keeps the first one).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StandInServer server;

    @Before
    public void startApp() {
        server = StandInServer.start();
        server.reset();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopRouter() {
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

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
