/*
 * Builds the home screen: a bottom tab bar over a pager whose pages come from a comma-separated
 * nav config stored in shared preferences, falling back to the four titles in list. onCreate sends
 * a user with no login info to LoginActivity. Otherwise it builds icons and fragments for each
 * configured title, wires the pager, subscribes to RxBus login, course-jump and message events,
 * and then runs processLogic. ToFragment and its overload turn a bottom title and a course sub-tab
 * title into positions through bottomNavConfig and appNavConfigBean.topNav. They then switch the
 * pager and tell the course fragment held in baseFragment which sub-tab to show. onDestroy
 * disposes the subscriptions.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jpeng.jptabbar.JPTabBar;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.base.BaseFragment;
import com.wb.baselib.bean.Result;
import com.wb.baselib.interfaces.IViewDelegate;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ClassUtils;
import com.wb.baselib.utils.GsonUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.utils.VideoInit;
import com.wb.baselib.view.MyViewPager;
import com.wb.rxbus.RxCourseListFragmentInitBean;
import com.wb.rxbus.taskBean.RxLoginBean;
import com.wb.rxbus.taskBean.RxMessageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.rrnjnx.com.jshape_common.JShareApp;
import ly.rrnjnx.com.jshape_common.JShareBean;
import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.MainTabAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.AppNavConfigBean;
import ly.rrnjnx.com.module_basic.call.MainToVp;
import ly.rrnjnx.com.module_basic.fragment.IndexFragment;
import ly.rrnjnx.com.module_basic.fragment.MyselfFragment;
import ly.rrnjnx.com.module_basic.utils.MainUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(path = "/main/home")
public class MainActivity extends BaseActivity implements MainToVp {

    /**
     * Default tab titles. A title's index here also picks its icons from normalIcons and
     * selectedIcons, so these three lists must stay in the same order.
     */
    private List<String> list = Arrays.asList("首页","任务","课程","我的");
    /**
     * Titles actually shown, taken from the stored config or from list; getBottomNavPosition
     * searches this array.
     */
    private String[] bottomNavConfig;
    private JPTabBar bottomNavigationBar;
    private MyViewPager mViewPager;
    private List<Fragment> mFragments;
    private int[] normalIcons={ R.drawable.home1_no,R.drawable.rw1_no,R.drawable.ky1_no,R.drawable.gr1_no};
    private int[] selectedIcons={ R.drawable.home1_yes,R.drawable.rw1_yes,R.drawable.kc1_yes,R.drawable.gr1_yes};
    /**
     * Time of the last back press, used for the two-second double-press exit in onKeyDown.
     */
    private long exitTime = 0L;
    /**
     * Parsed nav config, which may stay null; getTopCourseTabPosition then returns -1 and neither
     * ToFragment switches anything.
     */
    private AppNavConfigBean appNavConfigBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        mViewPager = (MyViewPager) getViewById(R.id.main_vp);
        mFragments = new ArrayList<>();
        bottomNavigationBar=(JPTabBar)getViewById(R.id.tabbar);

        // This check comes before any config is read: without login info the activity finishes at
        // once, with no tabs, subscriptions or update check set up.
        if(UserInfoUtils.getInstance().getUserLoginInfo()==null){
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            return;
        }

        String appNavConfig = SharedPrefsUtil.getValue(this, "appNavConfig", "appNavConfig", "");
        appNavConfigBean = GsonUtils.parseJson(appNavConfig, AppNavConfigBean.class);
        // The default titles are used when parseJson yields null or the stored config has no
        // bottomNav value.
        if(appNavConfigBean == null || TextUtils.isEmpty(appNavConfigBean.bottomNav)){
            bottomNavConfig = list.toArray(new String[0]);
        }else {
            // A value such as "A, B" splits into "A" and " B"; the leading space is removed by
            // trim here and in getBottomNavPosition.
            bottomNavConfig = appNavConfigBean.bottomNav.split(",");
        }

        int[] normalIconIds = new int[bottomNavConfig.length];
        int[] selectedIconIds = new int[bottomNavConfig.length];
        for(int i=0;i< bottomNavConfig.length;i++){
            String navString = bottomNavConfig[i].trim();
            // A title that is not in list gets the first tab's icons and adds no fragment.
            int position = list.indexOf(navString);
            if(position<0){
                normalIconIds[i] = R.drawable.home1_no;
                selectedIconIds[i] = R.drawable.home1_yes;
                continue;
            }
            normalIconIds[i] = normalIcons[position];
            selectedIconIds[i] = selectedIcons[position];
            // Each matching title adds exactly one fragment, so pager pages follow the configured
            // title order.
            if(navString.equals("首页"))
                mFragments.add(new IndexFragment());
            if(navString.equals("任务"))
              if(UserInfoUtils.getInstance().getUserLoginInfo().getSf().equals("1")){//学生
                  mFragments.add(getStuTaskFragment());
              }else {
                  mFragments.add(getTaskFragment());
              }
            // getCourseFragment also keeps this fragment in baseFragment, which ToFragment later
            // drives.
            if(navString.equals("课程"))
                mFragments.add(getCourseFragment());
            if(navString.equals("我的"))
                mFragments.add(new MyselfFragment());
        }
        // The title and icon arrays have the same length, one entry for each configured title.
        bottomNavigationBar.setTitles(this.bottomNavConfig)
                .setNormalIcons(normalIconIds)
                .setSelectedIcons(selectedIconIds)
                .generate();
        mViewPager = (MyViewPager) getViewById(R.id.main_vp);
        mViewPager.setAdapter(new MainTabAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.setCurrentItem(0);
        // A limit of 4 keeps every page of the default four-tab layout alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        bottomNavigationBar.setContainer(mViewPager);

        // The subscriptions are registered after the pager and tab bar exist, because their
        // handlers switch pages and set badges.
        registRx();
        registRxMessage();
        processLogic(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UserInfoUtils.getInstance().getUserLoginInfo();
            // Example: a second press 1500 ms after the first finishes the activity, while a press
            // after 2500 ms only shows the toast again and restarts the window. Either way true is
            // returned, so the key is consumed.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // When no timestamp is stored the default is -1, which makes the difference larger than a
        // day, so the check runs.
        long updateTime = SharedPrefsUtil.getValue(this, "check_update", "update_ts", -1);
        long todayMss = System.currentTimeMillis() - updateTime;
        // One day is 24*60*60*1000 = 86,400,000 ms.
        if (todayMss > 24 * 60 * 60 * 1000) {//超过一天去请求接口
            MainUtils.checkUpgrade(this, true, null);
        }
        initShare();

        // An optional "goto_page" extra in the starting intent opens a course sub-tab at launch;
        // any other value or no extra leaves the first page.
        String gotoPage = getIntent().getStringExtra("goto_page");
        if ("zhibo".equals(gotoPage)) {
            ToFragment("课程", "直播课");
        } else if ("weike".equals(gotoPage)) {
            ToFragment("课程", "微课");
        }
    }
    /**
     * Counts failed share-config requests. onFail issues a new request only while the count is
     * below 5, which allows at most five retries.
     */
    private int retryCount = 0;

    /**
     * Fetches the app config through BasicsApiEngine on the threads set by
     * RxSchedulers.switchThread. On success it passes the result's data to JShareApp.initJShare
     * with the application context.
     */
    private void initShare() {
        BasicsApiEngine.getInstance().getApiService()
                .getAppConfig()
                .compose(RxSchedulers.<Result<JShareBean>>switchThread())
                .subscribe(new BaseObserver<Result<JShareBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<JShareBean> jShareBeanResult) {
                        JShareApp.getInstance().initJShare(MainActivity.this.getApplicationContext(), jShareBeanResult.getData());//初始化极光分享
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (retryCount < 5) {
                            initShare();
                            retryCount++;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**任务Fragment*/
     private BaseFragment getTaskFragment() {
         // Looks up IViewDelegate implementations in the task module package and returns the
         // fragment of the first one found, or null when none is found.
         List<IViewDelegate> taskDTOList = ClassUtils.getObjectsWithInterface(this, IViewDelegate.class, "ly.rrnjnx.com.module_task");
         IViewDelegate iViewDelegate ;
         if(!taskDTOList.isEmpty()){
             iViewDelegate = taskDTOList.get(0);
             BaseFragment fragment  =  iViewDelegate.getFragment("");
             return fragment;
         }
         return null;
     }
    /**任务Fragment*/
    private BaseFragment getStuTaskFragment() {
        // Same lookup as getTaskFragment, but this one takes the second delegate in the returned
        // list.
        List<IViewDelegate> taskDTOList = ClassUtils.getObjectsWithInterface(this, IViewDelegate.class, "ly.rrnjnx.com.module_task");
        IViewDelegate iViewDelegate ;
        if(!taskDTOList.isEmpty()){
            iViewDelegate = taskDTOList.get(1);
            BaseFragment fragment  =  iViewDelegate.getFragment("");
            return fragment;
        }
        return null;
    }


    /**
     * Course fragment from the last getCourseFragment call; both ToFragment methods call
     * setCurrentFragment on it.
     */
    private  BaseFragment baseFragment ;
    private BaseFragment getCourseFragment() {
        // Reset first, so a lookup that finds nothing returns null rather than an earlier
        // fragment.
        baseFragment=null;
        List<IViewDelegate> courseDTOList = ClassUtils.getObjectsWithInterface(this, IViewDelegate.class, "com.example.module_course");
        if(!courseDTOList.isEmpty())
            baseFragment  =  courseDTOList.get(0).getFragment("");
        return baseFragment;
    }

    /**
     * rxbus注册，用于登录，退出及课程页跳转
     */
    private Observable observable;
    private Subscription subscription;
    private Subscription courseListFragmentSubscription;

    /**
     * Sets up two subscriptions. Login events are handled on the main thread: type 1 clears stored
     * user info, calls AppAllExit and opens LoginActivity. Course-list events jump to a course
     * sub-tab by their action string.
     */
    private void registRx() {
        observable = RxBus.getDefault().register(RxLoginBean.class);
        subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RxLoginBean>() {
            @Override
            public void call(RxLoginBean loginBean) {
                if (loginBean.getLoginType() == 1) {//退出登录
                    UserInfoUtils.getInstance().clearAllInfo();
                    AppAllExit();
                    ToActivityUtil.toNextActivity(MainActivity.this, LoginActivity.class);
                }
            }
        });
        courseListFragmentSubscription = RxBus.getDefault().register(RxCourseListFragmentInitBean.class)
                .subscribe(new Action1<RxCourseListFragmentInitBean>() {
                    @Override
                    public void call(RxCourseListFragmentInitBean rxBean) {
                        // "latest_live" uses the overload that also passes position 1 to
                        // setCurrentFragment; "weike" uses the two-argument form, and other
                        // actions are ignored.
                        if ("latest_live".equals(rxBean.action)) {
                            //直播课
                            ToFragment("课程", "直播课", 1);
                        } else if ("weike".equals(rxBean.action)) {
                            //微课
                            ToFragment("课程", "微课");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three subscriptions made in registRx and registRxMessage are released here, and
        // VideoInit is cleared.
        Utils.dispose(subscription);
        Utils.dispose(messageSubscription);
        Utils.dispose(courseListFragmentSubscription);
        VideoInit.clear();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Count of messages received since this activity was created. Each RxMessageBean increments it
     * before it becomes the badge text on the tab at index 3, so the first message shows "1".
     */
    private int courrentMessage = 0;
    private Observable messageObservable;
    private Subscription messageSubscription;


    private void registRxMessage() {
        messageObservable = RxBus.getDefault().register(RxMessageBean.class);
        messageSubscription = messageObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RxMessageBean>() {
            @Override
            public void call(RxMessageBean loginBean) {
                //设置新的消息数
                bottomNavigationBar.showBadge(3, ++courrentMessage + "", true);
            }
        });
    }

    @Override
    public void ToFragment(String BottomNavName, String TopCourseTabName) {
        // Does nothing unless both titles are found; the sub-tab position comes from
        // appNavConfigBean.topNav, not from the fragment itself.
        int bottomNavPosition = getBottomNavPosition(BottomNavName);
        int topCourseTabPosition = getTopCourseTabPosition(TopCourseTabName);
        if(bottomNavPosition >= 0 && topCourseTabPosition>=0){
            mViewPager.setCurrentItem(bottomNavPosition);
            baseFragment.setCurrentFragment(topCourseTabPosition);
        }

    }

    /**
     * Same lookup as ToFragment(String, String), but position is also forwarded to
     * setCurrentFragment.
     */
    public void ToFragment(String BottomNavName, String TopCourseTabName, int position) {
        int bottomNavPosition = getBottomNavPosition(BottomNavName);
        int topCourseTabPosition = getTopCourseTabPosition(TopCourseTabName);
        if(bottomNavPosition >= 0 && topCourseTabPosition>=0){
            mViewPager.setCurrentItem(bottomNavPosition);
            baseFragment.setCurrentFragment(topCourseTabPosition, position);
        }
    }

    /**
     * Returns the index of the first trimmed title equal to navName, or -1. Example: config {"A",
     * " B"} and navName "B" give 1.
     */
    public int getBottomNavPosition(String navName){
        int position = 0;
        String[] config = bottomNavConfig;
        for(String name: config){
            String trimName = name.trim();
            if(trimName.equals(navName)){
                return position;
            }
            position ++;
        }
        return -1;
    }

    /**
     * Splits topNav on commas and returns the index of the first trimmed match, or -1 when the
     * config is missing, topNav is empty or nothing matches.
     */
    public int getTopCourseTabPosition(String tabName){
        if(appNavConfigBean == null || TextUtils.isEmpty(appNavConfigBean.topNav)){
            return -1;
        }
        int position = 0;
        String[] config = appNavConfigBean.topNav.split(",");
        for(String name: config){
            String trimName = name.trim();
            if(trimName.equals(tabName)){
                return position;
            }
            position ++;
        }
        return -1;
    }
}
