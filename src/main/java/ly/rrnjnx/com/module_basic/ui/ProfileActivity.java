/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, grade, phone and role.
 * Values are first filled from the locally stored UserLoginBean in initView, and each time the
 * screen resumes it re-reads the nickname and fetches the real name and grade from the server.
 * Every edit made here, whether sex, grade or avatar, both sends a request and writes the change
 * back into the UserInfoUtils store, so other screens reading that store see it at once. Changing
 * the avatar runs in a fixed order: request camera and storage permissions, pick camera or
 * gallery, receive the result in onActivityResult, then hand the file path to the presenter.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.FileUtils;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.GradlePicker;
import com.wb.baselib.view.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.GradeBean;
import ly.rrnjnx.com.module_basic.bean.UserBean;
import ly.rrnjnx.com.module_basic.bean.UserInfoData;
import ly.rrnjnx.com.module_basic.mvp.contract.ProfileContranct;
import ly.rrnjnx.com.module_basic.mvp.presenter.ProfilePresenter;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class ProfileActivity extends MvpActivity<ProfilePresenter> implements ProfileContranct.ProfileView {

    private ImageView iv_myself_avatar;

    private TextView tv_user_profile_nick, tv_user_profile_id_name, tv_user_profile_gradle, roleTv;
    private TopBarView set_tb;
    private RadioButton rb_sex_man, rb_sex_woman;
    private TextView tv_profile_phone;
    private static final String TAG = ProfileActivity.class.getSimpleName();

    @Override
    protected ProfilePresenter onCreatePresenter() {
        return new ProfilePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early if the views have not been bound by initView yet, so the store and server
        // are only read once the text views exist.
        if (tv_user_profile_nick == null){
            return;
        }
        // Re-read on every resume so a nickname changed in UpdateNickActivity shows when the user
        // comes back.
        String userN = UserInfoUtils.getInstance().getUserLoginInfo().getUserN();
        tv_user_profile_nick.setText(userN);
        getUserInfo();
    }

    private String name;
    Bundle mBundle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_profile);


        set_tb = getViewById(R.id.set_tb);
        iv_myself_avatar = getViewById(R.id.iv_myself_avatar);
        tv_user_profile_nick = getViewById(R.id.tv_user_profile_nick);
        rb_sex_man = getViewById(R.id.rb_sex_man);
        rb_sex_woman = getViewById(R.id.rb_sex_woman);
        layout_myself_avatar = getViewById(R.id.layout_profile_avatar);
        layout_user_profile_nick = getViewById(R.id.layout_profile_nick);
        layout_profile_pwd = getViewById(R.id.layout_profile_pwd);
        tv_profile_phone = getViewById(R.id.tv_profile_phone);
        tv_user_profile_id_name = getViewById(R.id.tv_user_profile_id_name);
        layout_profile_gradle = getViewById(R.id.layout_profile_gradle);
        tv_user_profile_gradle = getViewById(R.id.tv_user_profile_gradle);
        roleTv = getViewById(R.id.tv_user_profile_role_tv);
        // Only the man button gets a listener; its unchecked event stands for the woman button
        // being chosen, so one callback covers both cases. It sends "1" when checked and "2"
        // otherwise, and saves the same value locally. The listener is attached before the stored
        // sex is applied below, so the initial setChecked(true) on the man button also runs it.
        rb_sex_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ReviseSex("1");
                    UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                    userLoginInfo.setSex("1");
                    UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);
                } else {
                    ReviseSex("2");
                    UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                    userLoginInfo.setSex("2");
                    UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);
                }
            }
        });


        //数据回显
        UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
        //头像
        String avaUrl = userLoginInfo.getAvaUrl();
        GlideUtils.getInstance().setRoundPhoto(iv_myself_avatar, R.drawable.main_nopic, this, avaUrl);
        //年级
        String sf = userLoginInfo.getSf();
        // The grade row is shown only when sf is "1", the same value that labels the role as
        // student (学生) below; for any other value the row is hidden and the role reads teacher
        // (老师).
        if ("1".equals(sf)) {
            layout_profile_gradle.setVisibility(View.VISIBLE);
        } else {
            layout_profile_gradle.setVisibility(View.GONE);
        }
        //昵称
        tv_user_profile_nick.setText(userLoginInfo.getUserN());
        //性别
        String sex = userLoginInfo.getSex();
        if (sex.equals("1")) {
            rb_sex_man.setChecked(true);
        } else {
            rb_sex_woman.setChecked(true);
        }
        // Kept in a field because the password row passes it to UpdataPwdActivity.
        phone = userLoginInfo.getPhone();
        tv_profile_phone.setText(phone);
        String identity = sf;
        roleTv.setText(identity.equals("1") ? "学生" : "老师");

    }

    @Override
    protected void setListener() {
        // The activity itself is the click handler; onClick tells the four rows apart by view id.
        layout_myself_avatar.setOnClickListener(this);
        layout_user_profile_nick.setOnClickListener(this);
        layout_profile_pwd.setOnClickListener(this);
        layout_profile_gradle.setOnClickListener(this);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        set_tb.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "个人设置");

    }

    private RelativeLayout layout_myself_avatar, layout_profile_gradle;
    private RelativeLayout layout_user_profile_nick, layout_profile_pwd;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_profile_avatar) {
            //申请动态权限
            checkPri();
        } else if (i == R.id.layout_profile_nick) {
            ToActivityUtil.toNextActivity(this, UpdateNickActivity.class);
        }else if (i == R.id.layout_profile_pwd) {
            String[] key={"phone"};
            // Sent under the extra key "phone"; the password screen receives the number stored at
            // initView time.
            String[] values={phone};
            ToActivityUtil.toNextActivity(this, UpdataPwdActivity.class,key,values);
        } else if (i == R.id.layout_profile_gradle) {
            //选择年级
            mPresenter.getGradleInfo();
        }
    }

    /**
     * Asks for the camera and external storage read permissions together. onClose shows a toast
     * explaining the feature needs them, onFinish continues to openXc, and the per-permission deny
     * and grant callbacks do nothing.
     */
    private void checkPri() {
        List<PermissionItem> permissonItems = new ArrayList<>();
        permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "照相机", R.drawable.permission_ic_camera));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读写SD卡", R.drawable.permission_ic_camera));
        HiPermission.create(this)
                .permissions(permissonItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Toast.makeText(ProfileActivity.this, "拒绝权限无法使用,如果使用请打开相应权限!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        openXc();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    /**
     * Shows a two-item chooser, take photo (拍照) or album (相册); the item position picks which
     * request code is started.
     */
    private void openXc() {
        List<String> s = new ArrayList<>();
        s.add("拍照");
        s.add("相册");
        StyledDialog.buildIosSingleChoose(s, new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                //0 :拍摄 1：从相册
                switch (position) {
                    case 0:
                        // The capture target is created before launching the camera and kept in
                        // img, because the camera writes into the EXTRA_OUTPUT file and
                        // onActivityResult reads the photo from that path.
                        img = FileUtils.createImageFile();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ProfileActivity.this, "ly.rrnjnx.com.newzby.fileprovider", img));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(img));
                        }
                        startActivityForResult(intent, ProfileActivity.CAMERA_REQUEST);
                        break;
                    case 1:
                        Intent i = new Intent(Intent.ACTION_PICK);
                        String IMAGE_UNSPECIFIED = "image/*";
                        i.setType(IMAGE_UNSPECIFIED);
                        startActivityForResult(i, ProfileActivity.GALLERY_REQUEST);
                        break;
                }


            }
        }).show();
    }

    /**
     * Request codes that onActivityResult uses to tell a camera result (1) from a gallery result
     * (2).
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int GALLERY_REQUEST = 2;
    private File img = null;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The camera app can cause this activity to be destroyed and recreated; saving the capture
        // path keeps img usable when the result arrives.
        super.onSaveInstanceState(outState);
        if (img != null) {
            outState.putString("img_path", img.getPath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture file saved above; if no photo was in progress the key is absent and
        // img stays as it is.
        String imgPath = savedInstanceState.getString("img_path");
        if (imgPath != null) {
            img = new File(imgPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        switch (requestCode) {
            case CAMERA_REQUEST:
                if (resultCode == ProfileActivity.this.RESULT_OK) {
                    // With EXTRA_OUTPUT set, the photo is in the file created before launch rather
                    // than in the result intent, so the path comes from img.
                    path = img.getPath();
                    //上传头像
                    mPresenter.updAvatar(path);

                }
                break;
            case GALLERY_REQUEST:
                if (resultCode == ProfileActivity.this.RESULT_OK) {
                    //根据imageUri获取图片真实地址
                    Uri uri = data.getData();
                    path = FileUtils.getImg(ProfileActivity.this, uri);
                    //上传头像
                    mPresenter.updAvatar(path);
                }
                break;
        }
    }

    private String phone;
    private String targetPhone;

    /**
     * Sends the new sex together with the stored grade id under the key "nianji_id", with the map
     * passed through sortMapByKey first. Only failures are reported, as a toast; the local store
     * has already been updated by the caller.
     */
    public void ReviseSex(String sex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sex", sex);
        UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
        String gradleId = userLoginInfo.getGradleId();
        map.put("nianji_id", gradleId);
        BasicsApiEngine.getInstance().getApiService()
                .revisesex(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result listResult) {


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


    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoadView(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }

    @Override
    public void SuccessData(UserInfoData t) {

        // Shows "upload succeeded" (上传成功), then stores the returned small image URL as the avatar
        // so later loads of the login info use it, and redraws the round avatar with the same URL.
        showErrorMsg("上传成功！");
        UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
        String avaurl = t.getSmall_img();
        userLoginInfo.setAvaUrl(avaurl);
        UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);
        userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
        GlideUtils.getInstance().setRoundPhoto(iv_myself_avatar, R.drawable.main_nopic, this, avaurl);
    }

    @Override
    public void showGradleSelectDialog(List<GradeBean> gradeBeans) {
        // On a pick, the new grade id goes to the presenter while the name and id are saved
        // locally and shown right away, without waiting for the server. The picked GradeBean is
        // also posted on RxBus so subscribers elsewhere can react to the change.
        GradlePicker<GradeBean> gradePicker = new GradlePicker<>(this, gradeBeans);
        gradePicker.setOnItemPickListener(new GradlePicker.OnItemPickListener<GradeBean>() {
            @Override
            public void onItemPicked(int index, GradeBean item) {
                //年级id -> 老师 :年级id   ,学生：年级id
                mPresenter.reviseGradle(item.getId());
                //保存年级
                UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();
                userLoginInfo.setGradleName(item.getName());
                userLoginInfo.setGradleId(item.getId());
                UserInfoUtils.getInstance().saveLoginInfo(userLoginInfo);
                tv_user_profile_gradle.setText(item.getName());
                RxBus.getDefault().post(item);
            }
        });
        gradePicker.show();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The request carries an empty parameter map. On success it fills the real-name and grade
        // text from user_info; failures are ignored and the fields keep their previous text.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        BasicsApiEngine.getInstance().getApiService().userinfo(stringStringHashMap)
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<UserBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<UserBean> listResult) {
                        UserBean data = listResult.getData();
                        UserBean.UserInfoBean user_info = data.getUser_info();
                        String name = user_info.getName();
                        tv_user_profile_id_name.setText(name);
                        String gradle = user_info.getNinaji_name();
                        tv_user_profile_gradle.setText(gradle);
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });


    }
}
