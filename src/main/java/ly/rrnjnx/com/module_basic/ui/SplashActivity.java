/*
 * Launch screen that goes full screen and then routes the user either from a deep-link URI or from
 * the stored login state. With a URI, the launch_mode, chapter_id and course_id query values
 * decide the target: not logged in goes to login carrying them, logged in picks a screen by mode.
 * Without one, checkIsLogin reads the stored token and, through clearTime, posts LOGIN_OK or
 * LOGIN_OUT to a main-thread handler, delayed so the splash stays up for about DELAY_TIME ms. The
 * handler must exist before checkLaunch runs, because clearTime sends on it.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.VideoInit;

import java.util.Timer;
import java.util.TimerTask;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.utils.MainUtils;

public class SplashActivity extends AppCompatActivity {


    /**
     * Milliseconds treated as already spent on the splash; clearTime subtracts it from DELAY_TIME.
     */
    private int mCurrentTime = 0;
    private static final int LOGIN_OK = 0;
    private static final int LOGIN_OUT = 1;
    /**
     * Target splash duration in milliseconds.
     */
    private final static int DELAY_TIME = 2000;

    /**
     * Created in initHandler before checkLaunch, since clearTime posts the navigation messages
     * here.
     */
    private Handler mHandler;
    private Timer timer;

    /**
     * 是否登录成功
     */
    private boolean isLogin;

    private String mode, chapter_id, course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent status bar with alpha 0, full-screen window flag, then immersive flags, all
        // set before the layout is inflated.
        StatusBarUtil.setTranslucent(this, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        updateSystemUiVisibility();
        setContentView(R.layout.main_activity_splash);
        initHandler();


        checkLaunch();

    }

    public void updateSystemUiVisibility() {
        // IMMERSIVE_STICKY is only added on KitKat or later; older versions get the same flags
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void checkLaunch() {
        Uri uri = this.getIntent().getData();
        Log.d("fanghua", "uri=" + uri);
        // Deep-link branch: needs both a non-empty scheme and a data URI, otherwise the normal
        // login check runs.
        if (!TextUtils.isEmpty(this.getIntent().getScheme()) && uri != null) {
            try {
                mode = uri.getQueryParameter("launch_mode");
                chapter_id = uri.getQueryParameter("chapter_id");
                course_id = uri.getQueryParameter("course_id");

                // Stays -1 when launch_mode is missing or not an integer, which falls to the
                // default case and opens MainActivity.
                int launch_mode = -1;
                if (mode != null) {
                    try {
                        launch_mode = Integer.parseInt(mode);
                    } catch (NumberFormatException ignored) {
                    }
                }

                // Not logged in: the raw query values, possibly null, are forwarded to
                // LoginActivity under the same key names.
                if (!MainUtils.isLogin()) {
                    String[] key = {"launch_mode", "chapter_id", "course_id"};
                    String[] value = {mode, chapter_id, course_id};
                    ToActivityUtil.toNextActivityAndFinish(this, LoginActivity.class, key, value);
                } else {
                    switch (launch_mode) {
                        case 0:
                            // Mode 0 clears VideoInit state and loads live data; this screen
                            // finishes on success and on failure alike, starting nothing itself.
                            VideoInit.clear();
                            MainUtils.getLiveData(this, launch_mode, chapter_id, course_id, new MainUtils.Callback() {
                                @Override
                                public void onSuccess() {
                                    finish();
                                }

                                @Override
                                public void onFail(ApiException e) {
                                    finish();
                                }
                            });
                            break;
                        case 1:
                            ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class);
                            break;
                        case 2:
                            // Modes 2 and 3 open MainActivity with goto_page set to "zhibo" or
                            // "weike"; mode 1 opens it with no extra.
                            String[] key = {"goto_page"};
                            String[] value = {"zhibo"};
                            ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class, key, value);
                            break;
                        case 3:
                            String[] key1 = {"goto_page"};
                            String[] value1 = {"weike"};
                            ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class, key1, value1);
                            break;

                        default:
                            ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class);
                            break;

                    }

                }
            } catch (Exception e) {

            }
        } else {
            // checkIsLogin has already scheduled navigation either way; it returns true only on
            // failure, so the timer below starts only for a logged-in user.
            if (checkIsLogin()) {
                return;
            }
            timer = new Timer(true);
            timer.schedule(task, 1000, 1000);
        }
    }
    /**
     * 检查用户是否已经登录
     */
    private boolean checkIsLogin(){
        // Null login info or a null or empty token counts as not logged in and returns true;
        // otherwise it returns false.
        UserLoginBean bean =UserInfoUtils.getInstance().getUserLoginInfo();
        if (bean == null){
            onLoginFail();
            return true;
        }else {

            if (bean.getToken() == null || bean.getToken().equals("")){
                onLoginFail();
                return true;
            }
            onShowSuccess();
            return false;
        }


    }

    /**
     * 显示登陆成功
     */
    private void onShowSuccess() {
        isLogin = true;
        clearTime();
    }

    /**
     * 登陆失败
     */
    private void onLoginFail() {
        isLogin = false;
        clearTime();
    }
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Sets the value to DELAY_TIME / 2 (1000) on every tick instead of adding to it.
            mCurrentTime = DELAY_TIME / 2;
        }
    };

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so navigation happens on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case LOGIN_OUT:
                        ToActivityUtil.toNextActivityAndFinish(SplashActivity.this, LoginActivity.class);
                        break;

                    case LOGIN_OK:
                        ToActivityUtil.toNextActivityAndFinish(SplashActivity.this, MainActivity.class);
                        break;

                }
            }
        };
    }

    private void clearTime() {
        if (timer != null) {
            timer.cancel();
        }
        // Example: from checkIsLogin at launch mCurrentTime is 0, so the message is delayed 2000 -
        // 0 = 2000 ms; at 1000 the delay would be 1000 ms; at 2000 or more it is sent at once.
        if (mCurrentTime >= DELAY_TIME) {

            mHandler.sendEmptyMessage(isLogin ? LOGIN_OK : LOGIN_OUT);
        } else {
            mHandler.sendEmptyMessageDelayed(isLogin ? LOGIN_OK : LOGIN_OUT, DELAY_TIME
                    - mCurrentTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer runs on its own daemon thread, so it is cancelled when the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
