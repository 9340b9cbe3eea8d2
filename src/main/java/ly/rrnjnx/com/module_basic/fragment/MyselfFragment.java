/*
 * Drives the personal tab: it shows the user's nickname and avatar, refreshes them from the
 * user-info endpoint, shows an unread-message badge, opens the screen that matches each menu row,
 * and runs a QR scan that opens a course or a live chapter. Profile data goes from the server into
 * the login info saved by UserInfoUtils and then onto the views. onResumeLazy reads that saved
 * info first, so cached values show before the network reply. The unread count is requested with
 * max_news_id, which is reloaded from shared preferences before each request. The scan path asks
 * for camera and storage permission, starts the scanner for a result, and parses the scanned text
 * in onActivityResult.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.MessageNumBean;
import ly.rrnjnx.com.module_basic.bean.UserBean;
import ly.rrnjnx.com.module_basic.ui.MyAttentionActivity;
import ly.rrnjnx.com.module_basic.ui.MySaveCourseActivity;
import ly.rrnjnx.com.module_basic.ui.MyselfClassesActivity;
import ly.rrnjnx.com.module_basic.ui.MyselfCourseActivity;
import ly.rrnjnx.com.module_basic.ui.NewMessageListActivity;
import ly.rrnjnx.com.module_basic.ui.ProfileActivity;
import ly.rrnjnx.com.module_basic.ui.SettingActivity;
import ly.rrnjnx.com.module_basic.ui.TeacherCourseActivity;
import ly.rrnjnx.com.module_basic.utils.MainUtils;

public class MyselfFragment extends LazyFragment {

    private TopBarView set_tb;
    private ImageView user_arrow0;
    private ImageView iv_myself_avatar;
    private TextView tv_myself_nick;
    private TextView myself_rechange;
    private RelativeLayout myself_setting;
    private RelativeLayout myself_courses;
    private RelativeLayout layout_myself_class;
    private RelativeLayout layout_myself_attention;
    private RelativeLayout layout_myself_collect;
    private RelativeLayout layout_profile_avatar;
    private RelativeLayout layout_myself_wallet;
    private RelativeLayout layout_myself_message;
    private TextView unread_message_number;
    /**
     * Last message id sent with the unread-count request; it stays empty until read from
     * preferences stored under the name and key "max_news_id".
     */
    private String max_news_id = "";
    private RelativeLayout scanRl;
    /**
     * Request code given to startActivityForResult; onActivityResult only acts on results that
     * carry this code.
     */
    private static final int REQUEST_CODE_SCAN = 10086;
    /**
     * Holds the current permission request so that a second tap, or onDestroy, can dispose of it.
     */
    private Disposable disposable;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.main_fragment_myself);
        set_tb = getViewById(R.id.set_tb);
        user_arrow0 = getViewById(R.id.user_arrow0);
        iv_myself_avatar = getViewById(R.id.iv_myself_avatar);
        tv_myself_nick = getViewById(R.id.tv_myself_nick);
        set_tb.showTitle("我的");
        myself_setting = getViewById(R.id.myself_setting);
        myself_courses = getViewById(R.id.myself_courses);
        layout_myself_class = getViewById(R.id.layout_myself_class);
        layout_myself_attention = getViewById(R.id.layout_myself_attention);
        layout_myself_collect = getViewById(R.id.layout_myself_collect);
        layout_myself_message = getViewById(R.id.layout_myself_message);
        layout_profile_avatar = getViewById(R.id.layout_profile_avatar);
        unread_message_number = getViewById(R.id.unread_message_number);
        scanRl = getViewById(R.id.setting_scan);
        // Listeners are attached only after every row view has been looked up, because setListener
        // uses those fields.
        setListener();
        getUserInfo();
        // Read before getMessageNum because that request sends this field.
        max_news_id = SharedPrefsUtil.getValue(getActivity(), "max_news_id", "max_news_id", "");
        getMessageNum();
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Cached login values are shown at once; getUserInfo later replaces them when the server
        // replies.
        String userN = UserInfoUtils.getInstance().getUserLoginInfo().getUserN();
        UserInfoUtils.getInstance().getUserLoginInfo().getMoney();
        tv_myself_nick.setText(userN);
        String avaUrl = UserInfoUtils.getInstance().getUserLoginInfo().getAvaUrl();
        GlideUtils.getInstance().setRoundPhoto(iv_myself_avatar, R.drawable.main_nopic, getActivity(), avaUrl);
        // Re-read on every resume so a value stored by another screen is used in the count request
        // that follows.
        max_news_id = SharedPrefsUtil.getValue(getActivity(), "max_news_id", "max_news_id", "");

        getMessageNum();
        getUserInfo();//    获取个人信息

    }

    /**
     * Fetches the profile with no parameters. On success it copies phone, sex, avatar, left_xuedou
     * and nickname into the saved login bean and saves it, so later resumes show these values even
     * before this request returns. Failures are ignored, which leaves the cached values on screen.
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        BasicsApiEngine.getInstance().getApiService().userinfo(map).compose(RxSchedulers.<Result<UserBean>>switchThread()).subscribe(new BaseObserver<Result<UserBean>>(getActivity()) {

            @Override
            public void onSuccess(Result<UserBean> data) {
                UserBean userBean = data.getData();
                UserBean.UserInfoBean user_info = userBean.getUser_info();

                UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                int sex = user_info.getSex();//	性别
                String nick_name = user_info.getNick_name();//	昵称
                String small_img = user_info.getSmall_img();//头像小图
                String phone = user_info.getPhone();//手机号
                String left_xuedou = user_info.getLeft_xuedou();
                userLoginInfo.setPhone(phone);
                // Sex is stored as text, so a value of 1 is saved as "1".
                userLoginInfo.setSex(String.valueOf(sex));
                userLoginInfo.setAvaUrl(small_img);
                // Appending "" turns a null left_xuedou into the text "null" instead of leaving
                // the stored money null.
                userLoginInfo.setMoney(left_xuedou + "");
                userLoginInfo.setUserN(nick_name);
                UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);


                tv_myself_nick.setText(nick_name);
                GlideUtils.getInstance().setRoundPhoto(iv_myself_avatar, R.drawable.main_nopic, getActivity(), small_img);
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
     * Asks how many messages are newer than max_news_id and shows or hides the badge to match; a
     * failure only shows the error text.
     */
    public void getMessageNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("max_news_id", max_news_id);
        BasicsApiEngine.getInstance().getApiService().messageNum(ObjectUtils.sortMapByKey(map)).compose(RxSchedulers.<Result<MessageNumBean>>switchThread()).subscribe(new BaseObserver<Result<MessageNumBean>>(getActivity()) {

            @Override
            public void onSuccess(Result<MessageNumBean> data) {
                // The badge is hidden only when the count is exactly the text "0"; any other
                // value, such as "3", is shown as it is.
                if (data.getData().getNews_count().equals(String.valueOf(0))) {
                    unread_message_number.setVisibility(View.GONE);
                } else {
                    unread_message_number.setVisibility(View.VISIBLE);
                    unread_message_number.setText(data.getData().getNews_count());
                }

            }

            @Override
            public void onFail(ApiException e) {
                showMsg(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Makes this fragment the click handler for every menu row and the scan row; onClick tells
     * them apart by view id.
     */
    @Override
    protected void setListener() {
        super.setListener();
        layout_profile_avatar.setOnClickListener(this);
        myself_setting.setOnClickListener(this);
        myself_courses.setOnClickListener(this);
        layout_myself_class.setOnClickListener(this);
        layout_myself_attention.setOnClickListener(this);
        layout_myself_collect.setOnClickListener(this);
        layout_myself_message.setOnClickListener(this);
        scanRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layout_profile_avatar) {
            ToActivityUtil.toNextActivity(getActivity(), ProfileActivity.class);
        } else if (id == R.id.myself_setting) {
            ToActivityUtil.toNextActivity(getActivity(), SettingActivity.class);
        } else if (id == R.id.myself_courses) {
            // A saved login value of "1" from getSf opens MyselfCourseActivity; any other value
            // opens TeacherCourseActivity.
            if (UserInfoUtils.getInstance().getUserLoginInfo().getSf().equals("1")) {
                ToActivityUtil.toNextActivity(getActivity(), MyselfCourseActivity.class);
            } else {
                ToActivityUtil.toNextActivity(getActivity(), TeacherCourseActivity.class);
            }
        } else if (id == R.id.layout_myself_class) {
            ToActivityUtil.toNextActivity(getActivity(), MyselfClassesActivity.class);
        } else if (id == R.id.layout_myself_attention) {
            ToActivityUtil.toNextActivity(getActivity(), MyAttentionActivity.class);
        } else if (id == R.id.layout_myself_collect) {
            ToActivityUtil.toNextActivity(getActivity(), MySaveCourseActivity.class);
        } else if (id == R.id.layout_myself_message) {
            ToActivityUtil.toNextActivity(getActivity(), NewMessageListActivity.class);
        } else if (id == R.id.setting_scan) {
            //跳转扫一扫
            RxPermissions rxPermissions = new RxPermissions(this);
            // Any earlier permission request is disposed of first, so repeated taps do not leave
            // several subscriptions alive.
            Utils.dispose(disposable);
            disposable = rxPermissions
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {

                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // RxPermissions emits a single true only when every requested
                            // permission is granted, so the scanner opens only if both camera and
                            // storage were granted.
                            if (aBoolean) {
                                Intent intent = new Intent(getContext(), CaptureActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                            } else {
                                Toast.makeText(getContext(), "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan result with data is parsed; a cancelled scan or any other request
        // code does nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // For example, with "x?course_id=12&chapter_id=5": course_id= is found and the
                // next & marks its end, giving course_id "12". No & follows chapter_id=, so its
                // value runs to the end of the text, giving "5".
                int cl_class = content.indexOf("course_id=");
                int cl_class1 = content.indexOf("&", cl_class);
                int cl_class_special = content.indexOf("chapter_id=");
                int cl_class_special1 = content.indexOf("&", cl_class_special);
                // Text without course_id is rejected with a toast, even if it contains chapter_id.
                if (cl_class == -1) {
                    Toast.makeText(getContext(), "参数缺失，无法识别", Toast.LENGTH_LONG).show();
                } else {

                    String course_id = content.substring(cl_class + "course_id=".length(),
                            cl_class1 == -1 ? content.length() : cl_class1);
                    // A course id alone opens the course detail route; a chapter id as well sends
                    // both ids to MainUtils.getLiveData instead.
                    if (cl_class_special == -1) {
                        ARouter.getInstance()
                                .build("/course/class_info")
                                .withString("course_id", course_id)
                                .navigation();
                    } else {
                        String chapter_id = content.substring(cl_class_special + "chapter_id=".length(),
                                cl_class_special1 == -1 ? content.length() : cl_class_special1);
                        MainUtils.getLiveData(getContext(), 0, chapter_id, course_id, null);

                    }

                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Disposing here keeps a late permission answer from starting the scanner after the
        // fragment is gone.
        super.onDestroy();
        Utils.dispose(disposable);
    }
}
