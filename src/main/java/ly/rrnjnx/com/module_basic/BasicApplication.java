package ly.rrnjnx.com.module_basic;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hss01248.dialog.StyledDialog;
import com.wb.baselib.interfaces.IApplicationDelegate;
import com.wb.baselib.utils.ClassUtils;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_playvideo.VideoInit;

/**
 * The app's start: the shared context, the router, the dialogs, the video SDKs, then each module's
 * delegate.
 */
public class BasicApplication extends Application {
    /** The modules whose IApplicationDelegate classes run with the app. */
    private static final String[] MODULES = {"com.example.module_course", "ly.rrnjnx.com.module_task"};
    /** The domain prefix the playback and live SDKs build their hosts from. */
    private static final String VIDEO_DOMAIN_PREFIX = "lesson";

    private final List<IApplicationDelegate> delegates = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ARouter.init(this);
        StyledDialog.init(this);
        VideoInit.init(this, VIDEO_DOMAIN_PREFIX);
        for (String module : MODULES) {
            delegates.addAll(ClassUtils.getObjectsWithInterface(this, IApplicationDelegate.class, module));
        }
        for (IApplicationDelegate delegate : delegates) {
            delegate.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IApplicationDelegate delegate : delegates) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IApplicationDelegate delegate : delegates) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IApplicationDelegate delegate : delegates) {
            delegate.onTrimMemory(level);
        }
    }
}
