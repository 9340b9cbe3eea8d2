/*
 * Shows one course's detail screen: a header image, a four-tab pager of per-course fragments, and
 * share, favorite and study buttons. The course id comes from the launching Uri's last path
 * segment, or from the "course_id" extra when there is no Uri, and is passed to every fragment and
 * request. Each onResume reloads course info through getForm, which sets courseInfoBean, price,
 * isFree and the button labels. The outline fragment reports the chosen study item through
 * process; the study button then either starts a purchase through getUserInfo or opens playback
 * through getLiveData. Share entries arrive asynchronously from getShareData, and the share button
 * ignores taps until they exist.
 */
package com.example.module_course.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.example.module_course.Adapter.LiveViewPagerAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.BuyClassBean;
import com.example.module_course.bean.CollectBean;
import com.example.module_course.bean.LiveBean;
import com.example.module_course.bean.QxCollectBean;
import com.example.module_course.bean.UserBean;
import com.example.module_course.fragment.ClassCommentFragment;
import com.example.module_course.fragment.ClassDetailsFragment;
import com.example.module_course.fragment.ClassOutlineFragment;
import com.example.module_course.fragment.ClassPracticeFragment;
import com.example.module_course.utils.PlayVideoUtils;
import com.google.android.material.tabs.TabLayout;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.wb.baselib.api.BaseApiEngine;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.appconfig.ShapeTypeConfig;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.bean.CourseShareBean;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.ShareBean;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.JpushUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.utils.ViewClickObservable;
import com.wb.baselib.view.ViewManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ly.rrnjnx.com.module_course.R;

/**
 * ARouter path under which other modules open this screen by route instead of by class.
 */
@Route(path = "/course/class_info")
public class ClassInfoActivity extends BaseActivity implements ClassOutlineFragment.FragmentInteraction {

    private ClassDetailsFragment classDetailsFragment;
    private ClassCommentFragment classCommentFragment;
    private ClassPracticeFragment classPracticeFragment;
    private ClassOutlineFragment classOutlineFragment;
    /**
     * Titles are matched by index to the fragments list built in onCreate; both are handed to
     * LiveViewPagerAdapter together, so reordering one means reordering the other.
     */
    private String[] titles = {"课程列表", "课程简介", "课程评论", "随堂练习"};

    private LiveViewPagerAdapter liveViewPagerAdapter;

    private List<Fragment> fragments;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView back, collect, share,classInfoImage;
    private Button btnSC, btnStudy;


    /**
     * Empty until onCreate fills it from the Uri or the intent extra; every request and fragment
     * uses this value.
     */
    private String course_id = "";


    /**
     * Filled by each successful class_info response in getForm; null before the first one, which
     * the poster share check and getCourseInfo callers must allow for.
     */
    private ClassInfoBean.CourseInfoBean courseInfoBean;
    /**
     * Server price text, parsed with Float in getForm and with Double in getUserInfo and BuyClass,
     * so each of those parses expects numeric text.
     */
    private String price = "";
    /**
     * study_id and sub_type are set by process from the outline fragment and stay empty until it
     * calls; getLiveData sends study_id as the chapter_id.
     */
    private String study_id = "";
    private String sub_type = "";

    /**
     * Balance parsed from the user info response in getUserInfo.
     */
    private double leftXuedou;

    /**
     * Two entries built by getShareData; null until that request succeeds, and also forwarded to
     * the live room bundle in getLiveData.
     */
    private List<ShareBean> sharePt;
    /**
     * Role flag from the stored login info: "2" always labels the study button 进入学习, while "1"
     * makes getForm look at had_buy.
     */
    private String sf;
    /**
     * Course image URL from class_info, loaded into classInfoImage.
     */
    private String pic;


    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    @Override
    protected void setListener() {

    }


    /**
     * Order matters: the course id must be known before the fragments are created, and initView
     * must run before the pager and tabs are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
        Intent intent = getIntent();
        // With no Uri, getData returns null and getLastPathSegment throws, so the catch falls back
        // to the extra; a Uri ending in /123 yields "123".
        try {
            Uri data = intent.getData();
            course_id = data.getLastPathSegment();
        } catch (Exception e) {
            course_id = intent.getStringExtra("course_id");
        }
        initView(savedInstanceState);

        classOutlineFragment = ClassOutlineFragment.newInstance(course_id);
        classDetailsFragment = ClassDetailsFragment.newInstance(course_id);
        classCommentFragment = ClassCommentFragment.newInstance(course_id);
        classPracticeFragment = ClassPracticeFragment.newInstance(course_id);
        fragments = new ArrayList<>();
        fragments.add(classOutlineFragment);
        fragments.add(classDetailsFragment);
        fragments.add(classCommentFragment);
        fragments.add(classPracticeFragment);
        // The share request runs asynchronously; sharePt is filled later on its callback, not
        // before the next line.
        getShareData();
        liveViewPagerAdapter = new LiveViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(liveViewPagerAdapter);
        // Builds one tab per adapter page, taking the titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        sf = UserInfoUtils.getInstance().getUserLoginInfo().getSf();


        // Set here for immediate display; getForm overwrites the label again on every resume.
        if (sf.equals("2")) {
            btnStudy.setText("进入学习");
        }


    }

    /**
     * Requests share info for the course and turns it into the two WeChat share entries used by
     * the share dialog and the live room.
     */
    public void getShareData() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("course_id", course_id);
        BaseApiEngine.getInstance().getBaseApiService().sharinfo(ObjectUtils.sortMapByKey(stringStringHashMap)).compose(RxSchedulers.switchThread()).subscribe(
                new BaseObserver<Result<CourseShareBean>>(Utils.getContext()) {


                    @Override
                    public void onSuccess(Result<CourseShareBean> courseShareBeanResult) {
                        // The uid is appended as the us query parameter: a link_url of L with uid
                        // 42 gives L?us=42.
                        String uid = UserInfoUtils.getInstance().getUserLoginInfo().getUid();

                        String title = courseShareBeanResult.getData().getShare_info().getTitle();
                        String desc = courseShareBeanResult.getData().getShare_info().getDesc();
                        String img_url = courseShareBeanResult.getData().getShare_info().getImg_url();
                        String link_url = courseShareBeanResult.getData().getShare_info().getLink_url();
                        String surl = link_url + "?us=" + uid;
                        // Each success replaces the list with exactly two entries, WeChat chat and
                        // WeChat moments, sharing the same title, text, link and image.
                        sharePt = new ArrayList<>();
                        ShareBean shareBean = new ShareBean(R.drawable.wx, "微信", ShapeTypeConfig.WX, title, desc, surl, img_url);
                        ShareBean shareBean1 = new ShareBean(R.drawable.wxp, "微信朋友圈", ShapeTypeConfig.WXP, title, desc, surl, img_url);
                        sharePt.add(shareBean);
                        sharePt.add(shareBean1);

                    }


                    @Override
                    public void onFail(ApiException e) {
                        // Failure only shows a toast; sharePt keeps its previous value, so a null
                        // list keeps the share button inert.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }
        );
    }

    /**
     * Handles back, share and favorite taps; the study button is handled separately by the
     * throttled subscription in initView.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.class_info_back) {
            finish();
        } else if (id == R.id.class_info_share) {
            // Without share data from getShareData the tap does nothing.
            if (sharePt == null || sharePt.size() == 0) {
                return;
            }
            StyledDialog.buildMdSingleChoose("请选择分享类型", -1, new String[]{"分享链接", "分享海报"}, new MyItemDialogListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    // Choice 0 shares the link entries; any other choice opens the poster screen,
                    // which needs course info and a chosen study item.
                    if (position == 0) {
                        JpushUtils.getInstance().openShare(sharePt, null, "");

                    } else {

                        // courseInfoBean comes from getForm and study_id from process, so both
                        // requests must have completed first.
                        if (courseInfoBean == null||TextUtils.isEmpty(study_id)){
                            Toast.makeText(ClassInfoActivity.this,"课程信息获取失败，无法分享",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ToActivityUtil.toNextActivity(ClassInfoActivity.this, SharePosterActivity.class, new String[]{"course_info","course_id"}, new Object[]{courseInfoBean,course_id});
                    }
                }
            }).setCancelable(true, true).show();
        } else if (id == R.id.class_info_sc) {
            // The favorite state is read from the button label, which getForm, Collect and
            // QxCollect set from server results; the star icon switches at tap time, while the
            // label changes only once the request succeeds.
            if (btnSC.getText().toString().equals("加入收藏")) {
                Collect();
                collect.setImageResource(R.drawable.star);
            } else {
                QxCollect();
            }
        }
    }


    /**
     * Called by the outline fragment with the selected item; the values are read later by the
     * study button and the poster share check.
     */
    @Override
    public void process(String study_id, String sub_type) {
        this.study_id = study_id;
        this.sub_type = sub_type;

    }

    /**
     * Purchase begins with a user info refresh, whose callback picks the payment dialog or free
     * enrollment.
     */
    @Override
    public void buyCourse() {

        getUserInfo();
    }

    /**
     * Reports the flag that getForm sets from the rounded price.
     */
    @Override
    public boolean isFreeCourse() {
        return isFree;
    }

    @Override
    public ClassInfoBean.CourseInfoBean getCourseInfo() {
        return courseInfoBean;
    }


    /**
     * Only ever set to true, in getForm; no shown code resets it to false.
     */
    private boolean isFree;


    /**
     * Requests playback details for one chapter and opens one of three players according to
     * sub_type.
     */
    private void getLiveData(final String chapter_id, final String sub_type) {

        HashMap<String, String> request = new HashMap<>();
        request.put("chapter_id", chapter_id);

        CourseApiEngine.getInstance().getApiService().play_video(ObjectUtils.sortMapByKey(request)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<LiveBean>>(Utils.getContext()) {



            @Override
            public void onSuccess(Result<LiveBean> liveBeanResult) {
                String token = liveBeanResult.getData().getChapter_info().getToken();
                String video_id = liveBeanResult.getData().getChapter_info().getVideo_id();
                // "zhibo" or "yugao" open the live room, "weike" opens online video by video_id,
                // and any other value opens playback by room_id.
                if (sub_type.equals("zhibo") || sub_type.equals("yugao")) {
                    Bundle shareinfo = new Bundle();
                    // The bundle carries share entries, ids and course info into the live room; a
                    // null sharePt is stored as null.
                    shareinfo.putParcelableArrayList("share_info_list", (ArrayList<? extends Parcelable>) sharePt);
                    shareinfo.putString("course_id",course_id);
                    shareinfo.putString("chapter_id",chapter_id);
                    shareinfo.putSerializable("course_info", courseInfoBean);


                    // Room fields build the live user model; roomId goes through Long.parseLong,
                    // so it must be numeric text, and userRole is mapped through
                    // LPConstants.LPUserType.from.
                    LiveBean.RoomInfoBean roomInfoBean = liveBeanResult.getData().roomInfoBean;
                    LiveSDKWithUI.LiveRoomUserModel user = new LiveSDKWithUI.LiveRoomUserModel(
                            roomInfoBean.userName,
                            roomInfoBean.userAvatar,
                            roomInfoBean.userNumber,
                            LPConstants.LPUserType.from(roomInfoBean.userRole),
                            roomInfoBean.groupId);
                    PlayVideoUtils.getInstance().openLivePlay(Long.parseLong(roomInfoBean.roomId), roomInfoBean.sign, user,shareinfo);


                } else if (sub_type.equals("weike")) {

                    // video_id must also be numeric text for Long.parseLong.
                    PlayVideoUtils.getInstance().OpenOnlinePlayVideo(token, Long.parseLong(video_id), course_id, chapter_id, courseInfoBean);

                } else {

                    // Playback uses the room id as a string together with the chapter token.
                    String room_id = liveBeanResult.getData().getChapter_info().getRoom_id();

                    PlayVideoUtils.getInstance().openBackPlayVideo(room_id,token,course_id,chapter_id,courseInfoBean);

                }

            }


            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });





    }


    /**
     * Adds the course to favorites; on success the label flips to 取消收藏 so the next tap goes to
     * QxCollect.
     */
    private void Collect() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().collect_list(ObjectUtils.sortMapByKey(stringStringHashMap)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<CollectBean>>(Utils.getContext()) {


            @Override
            public void onSuccess(Result<CollectBean> collectBeanResult) {
                showToast("收藏成功");
                btnSC.setText("取消收藏");
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Removes the favorite; on success it restores both the 加入收藏 label and the outline star icon.
     */
    private void QxCollect() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().qx_collect(ObjectUtils.sortMapByKey(stringStringHashMap)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<QxCollectBean>>(Utils.getContext()) {




            @Override
            public void onSuccess(Result<QxCollectBean> qxCollectBeanResult) {
                showToast("已取消收藏");
                btnSC.setText("加入收藏");
                collect.setImageResource(R.drawable.class_collect);
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Loads course info and purchase and favorite state; called from onResume, so returning from
     * payment or another screen refreshes the buttons.
     */
    private void getForm() {

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().class_info(ObjectUtils.sortMapByKey(stringStringHashMap)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<ClassInfoBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<ClassInfoBean> classInfoBeanResult) {
                courseInfoBean = classInfoBeanResult.getData().getCourse_info();
                price = classInfoBeanResult.getData().getCourse_info().getPrice();
                // Rounded to the nearest whole number: "0.4" gives 0 and marks the course free,
                // while "0.5" gives 1.
                if (Math.round(Float.parseFloat(price)) == 0) {
                    isFree = true;
                }

                pic =classInfoBeanResult.getData().getCourse_info().getImage_url();
                int had_buy = classInfoBeanResult.getData().getHad_buy();
                final int had_collect = classInfoBeanResult.getData().getHad_collect();

                GlideUtils.getInstance().setCommonPhoto(classInfoImage,R.drawable.zw_image,Utils.getContext(),pic,false);
                // For sf "1", had_buy 1 disables the button as 已经购买, otherwise 加入学习 routes the
                // next tap to purchase; every other sf value gets 进入学习.
                if (sf.equals("1")) {
                    if (had_buy == 1) {
                        btnStudy.setEnabled(false);
                        btnStudy.setText("已经购买");
                    } else {
                        btnStudy.setText("加入学习");
                    }
                } else {
                    btnStudy.setText("进入学习");
                }

                // had_collect 1 means already favorited, so the label offers removal.
                if (had_collect == 1) {
                    btnSC.setText("取消收藏");
                } else {
                    btnSC.setText("加入收藏");

                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });

    }


    /**
     * Binds the views and routes back, favorite, share and favorite-button taps through onClick;
     * the study button gets its own throttled stream.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        classInfoImage = (ImageView) getViewById(R.id.class_info_image);
        back = (ImageView) getViewById(R.id.class_info_back);
        collect = (ImageView) getViewById(R.id.class_info_collect);
        share = (ImageView) getViewById(R.id.class_info_share);
        tabLayout = (TabLayout) getViewById(R.id.class_info_tab);
        viewPager = (ViewPager) getViewById(R.id.class_info_pager);
        btnSC = (Button) getViewById(R.id.class_info_sc);
        btnStudy = (Button) getViewById(R.id.class_info_study);
        back.setOnClickListener(this);
        collect.setOnClickListener(this);
        share.setOnClickListener(this);
        btnSC.setOnClickListener(this);

        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so a quick double tap cannot start two purchases or two players; the subscription is
        // added to compositeDisposable.
        Disposable disposable = new ViewClickObservable(btnStudy).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The label decides the action: 加入学习 starts purchase, any other label plays the
                // item last chosen through process.
                if (btnStudy.getText().equals("加入学习")) {


                    getUserInfo();


                } else {
                    getLiveData(study_id, sub_type);
                }
            }
        });

        compositeDisposable.add(disposable);

    }


    /**
     * Buys the course on the server; on success it locks the study button, reloads the outline
     * fragment and lowers the stored balance by the price.
     */
    public void BuyClass() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().buy_class(ObjectUtils.sortMapByKey(stringStringHashMap)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<BuyClassBean>>(Utils.getContext()) {




            @Override
            public void onSuccess(Result<BuyClassBean> buyClassBeanResult) {
                showToast("购买成功");
                btnStudy.setText("已经购买");
                btnStudy.setEnabled(false);
                // Reloads the outline so its chapters reflect the purchase.
                classOutlineFragment.getData();
                UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                // Local balance update: stored money "100.0" and price "30" give "70.0"; both
                // strings must be numeric.
                String money = String.valueOf(Double.parseDouble(userLoginInfo.getMoney()) - Double.parseDouble(price));
                userLoginInfo.setMoney(money);
                UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);

            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });


    }


    /**
     * Fetches the user profile, saves it into the stored login info, then either offers payment
     * for a priced course or enrolls directly in a free one.
     */
    public void getUserInfo() {
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        CourseApiEngine.getInstance().getApiService().userinfo(objectObjectHashMap).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<UserBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<UserBean> courseDetailsBeanResult) {
                UserBean.UserInfoBean userInfo = courseDetailsBeanResult.getData().getUser_info();
                UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                int sex = userInfo.getSex();
                String user_name = userInfo.getNick_name();
                String attur_url = userInfo.getSmall_img();
                String phoneNumber = userInfo.getPhone();
                String left_xuedou = userInfo.getLeft_xuedou();
                // left_xuedou must be numeric text; it also becomes the stored money value below.
                leftXuedou = Double.parseDouble(left_xuedou);
                userLoginInfo.setPhone(phoneNumber);
                userLoginInfo.setSex(String.valueOf(sex));
                userLoginInfo.setAvaUrl(attur_url);
                userLoginInfo.setMoney(left_xuedou);
                userLoginInfo.setUserN(user_name);
                UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);


                // Exact zero test: "0" and "0.00" both take the free branch, any other value opens
                // the payment dialog.
                if (!(Double.parseDouble(price) == 0)) {
                    List<String> datas = new ArrayList<>();
                    datas.add("支付宝支付");
                    datas.add("微信支付");

                    // Holds course_id; amount is added only after the user picks a payment method.
                    final HashMap<String,String> map = new HashMap<>();
                    map.put("course_id",course_id);
                    StyledDialog.buildBottomItemDialog(datas, "购买", new MyItemDialogListener() {
                                @Override
                                public void onItemClick(CharSequence text, int position) {

                                    // Position 0 pays with Alipay and locks the button on success;
                                    // position 1 pays with WeChat without a callback here, so its
                                    // button state changes only when getForm runs again on resume.
                                    switch (position) {
                                        case 0:
                                            map.put("amount",price);
                                            com.example.module_course.utils.Utils.toZfbPay(ClassInfoActivity.this,map, new com.example.module_course.utils.Utils.Callback() {

                                                @Override
                                                public void onSuccess() {
                                                    btnStudy.setEnabled(false);
                                                    btnStudy.setText("已经购买");
                                                }

                                                @Override
                                                public void onFail(ApiException ex) {


                                                }
                                            });
                                            break;
                                        case 1:
                                            map.put("amount",price);
                                            com.example.module_course.utils.Utils.toWxPay(ClassInfoActivity.this,map);
                                            break;
                                    }
                                }
                            }
                    ).

                            show();

                } else

                {
                    // BuyClass is asynchronous, so 进入学习 shows at once and its success later
                    // replaces it with 已经购买 and disables the button.
                    BuyClass();
                    btnStudy.setText("进入学习");
                }


            }

            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Refreshes course state every time the screen returns to the foreground, including the first
     * show.
     */
    @Override

    protected void onResume() {
        super.onResume();
        getForm();
    }


    /**
     * After closing, if ViewManager reports empty, the home route is opened so the app is not left
     * without a screen.
     */
    @Override

    public void finish() {
        super.finish();
        if (ViewManager.getInstance().isEmpty()) {
            ARouter.getInstance().build("/main/home").navigation();
        }
    }



}
