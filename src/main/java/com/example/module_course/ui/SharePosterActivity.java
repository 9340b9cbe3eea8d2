/*
 * Builds a course share poster from a layout showing the course name and cover, the logged-in user
 * as inviter with their avatar, and a QR code pointing to the course's web page, then saves that
 * layout as a PNG and hands it to the share panel with two targets, WX and WXP. Course data,
 * course id and an optional chapter id come from the launching intent, and initView fills the
 * views from them and from the stored login. Tapping the share image runs generatePoster, which
 * asks for write-storage permission when needed and then calls doGeneratePoster to render rootView
 * into a bitmap, save it and share it. The file name "poster_<chapterId>_<courseId>.png" doubles
 * as a cache, so an existing file is shared without being drawn again.
 */
package com.example.module_course.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wb.baselib.appconfig.ShapeTypeConfig;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.bean.ShareBean;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.FileUtils;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.JpushUtils;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;
import com.yzq.zxinglibrary.encode.CodeCreator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

/**
 * 课程海报分享界面
 */
public class SharePosterActivity extends BaseActivity {
    private View rootView;
    /**
     * Cast from the "course_info" serializable extra; initView reads its name and image URL
     * without a null check, so the extra must be present.
     */
    private ClassInfoBean.CourseInfoBean courseInfoBean;
    /**
     * May be null or empty; then no chapter parameter is added to the QR link, and the poster file
     * name contains "null" or nothing in its place.
     */
    private String chapterId;
    private String courseId;
    private TextView courseNameTv;
    private TextView inviterTv;
    private ImageView courseCoverIv;
    private ImageView inviterAvatarIv;
    private ImageView courseQrCodeIv;
    private ImageView shareIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        courseInfoBean = (ClassInfoBean.CourseInfoBean) getIntent().getSerializableExtra("course_info");
        chapterId = getIntent().getStringExtra("chapter_id");
        courseId = getIntent().getStringExtra("course_id");

        // initView must come before setListener, since the share listener is attached to shareIv,
        // which initView looks up.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rootView = getViewById(R.id.share_poster_rooter);
        courseNameTv = getViewById(R.id.share_course_name_tv);
        inviterTv = getViewById(R.id.share_inviter_name_tv);
        courseCoverIv = getViewById(R.id.share_course_iv);
        inviterAvatarIv = getViewById(R.id.teacher_head);
        courseQrCodeIv = getViewById(R.id.share_qr_code_iv);
        shareIv = getViewById(R.id.class_info_share);

        // The login record is used without a null check, so this screen expects a logged-in user.
        UserLoginBean userLoginInfo = UserInfoUtils.getInstance().getUserLoginInfo();

        inviterTv.setText(getString(R.string.share_poster_invite, userLoginInfo.getUserN()));

        GlideUtils.getInstance().setCommonPhoto(inviterAvatarIv,R.drawable.zw_image,Utils.getContext(),userLoginInfo.getAvaUrl(),true);
        courseNameTv.setText(courseInfoBean.getName());
        GlideUtils.getInstance().setCommonPhoto(courseCoverIv,R.drawable.zw_image,Utils.getContext(),courseInfoBean.getImage_url(),false);

        // The app launcher icon is decoded here to be drawn in the centre of the QR code.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        //创建二维码图片（宽高400*400），并在二维码中心添加logo图
        String publicUrl = "https://wap.courses.example/course_id=";
        // For example courseId "12" with chapterId "3" gives the base link followed by
        // "12&chapter_id=3", while an empty chapter id leaves just the base link plus "12".
        String url = publicUrl + courseId;
        if (!TextUtils.isEmpty(chapterId)) {
            url = url + "&" + "chapter_id=" + chapterId;//课程对应的章节id
        }
        // The QR bitmap is 400 by 400 pixels with the logo in the middle.
        Bitmap bitmap = CodeCreator.createQRCode(url, 400, 400, logoBitmap);
        courseQrCodeIv.setImageBitmap(bitmap);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    @Override
    protected void setListener() {
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share is called here only when generatePoster reports that the poster file
                // already exists.
                if (generatePoster()) {
                    String posourPosterPath = FileUtils.SDPATH+ File.separator
                            + "poster_" + chapterId + "_" + courseId + ".png";
                    share(posourPosterPath);
                }

            }
        });
    }

    private boolean generatePoster() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // When the permission is missing, the request runs asynchronously and doGeneratePoster is
        // only called once the user has answered.
        if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //判断权限,有则向下执行,没有则请求权限
            compositeDisposable.add(rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            doGeneratePoster();
                        }
                    }));
        } else {
            doGeneratePoster();
        }

        // This only checks whether the file exists at this moment. On a first tap the save is
        // still queued on the main thread, so this returns false and the share comes from
        // doGeneratePoster; once the file exists, doGeneratePoster returns early and this returns
        // true, so onClick shares instead.
        return FileUtils.fileIsExists("poster_" + chapterId + "_" + courseId + ".png");
    }

    private void doGeneratePoster() {
        String posterName = "poster_" + chapterId + "_" + courseId + ".png";
        // An existing file is reused as it is, so a poster saved once for a chapter and course
        // pair is not redrawn.
        if (FileUtils.fileIsExists(posterName)) {
            return;
        }

        // The drawing cache is switched on and built first so that getDrawingCache can hand back
        // the rendered view.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();

        compositeDisposable.add(Observable.just(posterName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        //Get the bitmap of the cache
                        Bitmap bitmap = rootView.getDrawingCache();
                        // When there is no cache, the view is drawn by hand into an ARGB_8888
                        // bitmap of its current size, after being measured with EXACTLY specs at
                        // that size and laid out at its current position.
                        if (bitmap == null) {
                            bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            rootView.measure(
                                    View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(rootView.getHeight(), View.MeasureSpec.EXACTLY)
                            );
                            rootView.layout((int) rootView.getX(), (int) rootView.getY(),
                                    (int) rootView.getX() + rootView.getMeasuredWidth(),
                                    (int) rootView.getY() + rootView.getMeasuredHeight()
                            );
                            rootView.draw(canvas);
                        }
                        FileUtils.saveBitmap(bitmap, s);
                        // The cache is dropped once the bitmap is saved so it is not held any
                        // longer.
                        rootView.destroyDrawingCache();
                        // Here the share path is SDPATH followed directly by the file name,
                        // without File.separator.
                        String posourPosterPath = FileUtils.SDPATH + s;
                        share(posourPosterPath);
                    }
                }));
    }

    private void share(String imgPath) {
        // Only the two share targets WX and WXP are offered, each with its own icon and label.
        List<ShareBean> list = Arrays.asList(new ShareBean(R.drawable.wx,"微信", ShapeTypeConfig.WX),
                new ShareBean(R.drawable.wxp,"微信朋友圈", ShapeTypeConfig.WXP));
        JpushUtils.getInstance().openShare(list, null,imgPath);
    }
}
