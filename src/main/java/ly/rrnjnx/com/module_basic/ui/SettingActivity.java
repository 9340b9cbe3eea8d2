/*
 * Settings screen that shows the app version and image cache size and handles rows for logout,
 * cache clearing, feedback, about and update checking. onCreate binds the views, fills the version
 * and cache labels, then calls setListener, which registers this activity as click handler for
 * five views and starts a background update check that reveals a tip when an update exists.
 * onClick dispatches on the view id; logout and cache clearing act only after the first button of
 * a confirmation dialog is pressed, while the other rows act at once.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.glide.GlideCatchUtil;
import com.wb.baselib.view.TopBarView;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.utils.MainUtils;

public class SettingActivity extends BaseActivity {



    private TopBarView set_tb;
    private TextView exit_tv,cache_tv,version_tv,updateTipTv;
    private RelativeLayout myself_setting_feedback,about_our,clearcache_rel, upgradeRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_seting_layout);

        set_tb = (TopBarView) getViewById(R.id.set_tb);
        exit_tv = (TextView) getViewById(R.id.exit_tv);
        myself_setting_feedback = (RelativeLayout) getViewById(R.id.myself_setting_feedback);
        about_our = (RelativeLayout) getViewById(R.id.about_our);
        cache_tv = (TextView) getViewById(R.id.cache_tv);
        version_tv = (TextView) getViewById(R.id.version_tv);
        upgradeRl = (RelativeLayout) getViewById(R.id.setting_upgrade_rl);
        updateTipTv = (TextView) getViewById(R.id.upgrade_tip_tv);
        // processLogic has an empty body in this class, so calling it here changes nothing.
        processLogic(savedInstanceState);
        // Must be bound before setListener runs at the end of onCreate, because setListener
        // attaches this activity as the view's click listener.
        clearcache_rel = (RelativeLayout) getViewById(R.id.clearcache_rel);
        // The back arrow just finishes this activity; the second argument is the bar title.
        set_tb.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },"个人设置");

        // Reads versionName of this app's own package; if lookup throws, the label keeps whatever
        // text the layout gives it.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            version_tv.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The size string from GlideCatchUtil is shown as returned, with no formatting here.
        cache_tv.setText(GlideCatchUtil.getInstance(this).getCacheSize());

        setListener();


    }

    @Override
    protected void setListener() {
        // All five rows share this activity as listener, and onClick tells them apart by view id.
        exit_tv.setOnClickListener(this);
        clearcache_rel.setOnClickListener(this);
        myself_setting_feedback.setOnClickListener(this);
        about_our.setOnClickListener(this);
        upgradeRl.setOnClickListener(this);

        // Automatic check on opening the screen; it passes false, while the manual check in
        // onClick passes true.
        MainUtils.checkUpgrade(this, false, new MainUtils.UpdateCheckCallback() {
            @Override
            public void checkResult(boolean hasUpdate) {
                // The tip is only ever made visible here, never hidden again, and a failure is
                // ignored.
                if (hasUpdate) {
                    updateTipTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id checks below run.
        super.onClick(v);

        if (v.getId() == R.id.exit_tv) {//退出登录

            showMdDialog("退出登录", "你确定要退出当前账号吗？", "确定", "取消", new MyDialogListener() {
                @Override
                public void onFirst() {
                    // Removes both stored login keys before leaving, then opens the login screen,
                    // finishes this one and calls AppAllExit.
                    SharedPrefsUtil.clearName(SettingActivity.this, "token");
                    SharedPrefsUtil.clearName(SettingActivity.this, "save_user_login");
                    ToActivityUtil.toNextActivityAndFinish(SettingActivity.this, LoginActivity.class);
                    AppAllExit();

                }

                @Override
                public void onSecond() {

                }
            });


        } else if (v.getId() == R.id.clearcache_rel) {//清除缓存


            showMdDialog("温馨提示", "您确定要清除缓存？","确定","取消", new MyDialogListener() {
                @Override
                public void onFirst() {
                    // Cleans the disk cache and then reads the size again so the label shows the
                    // new value.
                    GlideCatchUtil.getInstance(SettingActivity.this).cleanCatchDisk();
                    cache_tv.setText(GlideCatchUtil.getInstance(SettingActivity.this).getCacheSize());
                }

                @Override
                public void onSecond() {

                }
            });

        }
        else if (v.getId() == R.id.myself_setting_feedback) {//意见反馈

            ToActivityUtil.toNextActivity(this,FeedBackActivity.class);

        }
        else if (v.getId() == R.id.about_our) {//关于我们

            ToActivityUtil.toNextActivity(this,AboutOurActivity.class);

        } else if (v.getId() == R.id.setting_upgrade_rl) {//检查更新
            // Manual check started from the upgrade row; only the no-update result gets feedback
            // in this callback, and failures are ignored.
            MainUtils.checkUpgrade(this, true, new MainUtils.UpdateCheckCallback() {
                @Override
                public void checkResult(boolean hasUpdate) {
                    if (!hasUpdate) {
                        // Untitled alert whose buttons do nothing beyond closing it.
                        StyledDialog.buildMdAlert("", "当前版本为最新版本，不需要升级", new MyDialogListener() {
                            @Override
                            public void onFirst() {
                            }

                            @Override
                            public void onSecond() {

                            }
                        }).show();
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }

    }

    /**
     * Empty because onCreate binds the views itself.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


}
