/*
 * Shows one course's details and its teacher, and lets the user follow or unfollow that teacher.
 * onCreateViewLazy binds the views, installs the click handlers and calls getData, which fills
 * every view from one details request. That reply also sets teacher_id and hadAttention, the state
 * the two click handlers depend on; until it arrives both handlers return at once. The follow
 * button sends addAttention or delAttention depending on hadAttention, and changes the flag and
 * label only when that request succeeds.
 */
package com.example.module_course.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xrichtext.XRichText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.DetailsBean;
import com.example.module_course.bean.TeacherBean;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_course.R;

import rx.functions.Action1;

/**
 * 课程详情
 */
public class ClassDetailsFragment extends LazyFragment {
    private TextView attentionTv, detailsTitle, detailsNum, detailsIsfree, detailsPrice, teacherName, teacherClassNum, teacherFansNum, teacherDetails;
    /**
     * Whether the current user follows the teacher; set from had_attention in the details reply
     * and flipped by the follow button's success callbacks.
     */
    private boolean hadAttention;
    private XRichText classDetails;
    /**
     * course_id comes from the arguments; teacher_id stays null until getData succeeds.
     */
    private String course_id, teacher_id;
    private ImageView teacherHead;
    private RelativeLayout teacherInfoLayout;

    /**
     * Puts course_id in the argument bundle, which onCreateViewLazy reads back.
     */
    public static ClassDetailsFragment newInstance(String course_id) {

        Bundle args = new Bundle();
        ClassDetailsFragment fragment = new ClassDetailsFragment();
        args.putString("course_id", course_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.class_details_fragment);
        course_id = getArguments().getString("course_id");
        detailsTitle = getViewById(R.id.details_title);
        detailsNum = getViewById(R.id.details_num);
        detailsIsfree = getViewById(R.id.details_isfree);
        detailsPrice = getViewById(R.id.details_price);
        teacherHead = getViewById(R.id.teacher_head);
        teacherName = getViewById(R.id.details_teacher_name);
        teacherClassNum = getViewById(R.id.teacher_class_num);
        teacherFansNum = getViewById(R.id.teacher_fans_num);
        teacherDetails = getViewById(R.id.teacher_details);
        classDetails = getViewById(R.id.class_details);
        attentionTv = getViewById(R.id.attention_tv);
        teacherInfoLayout = getViewById(R.id.teacher_info_rl);

        attentionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made before the details reply has supplied a teacher id.
                if (TextUtils.isEmpty(teacher_id)) {
                    return;
                }

                // A followed teacher is unfollowed and otherwise followed; both requests send only
                // teacher_id.
                if (hadAttention) {
                    Map<String, String> map = new HashMap<>();
                    map.put("teacher_id", teacher_id);
                    CourseApiEngine.getInstance().getApiService().delAttention(ObjectUtils.sortMapByKey(map))
                            .compose(RxSchedulers.<Result>switchThread())
                            .subscribe(new Action1<Result>() {
                                @Override
                                public void call(Result result) { //成功
                                    // Flag and label change only after the request succeeds.
                                    hadAttention = false;
                                    attentionTv.setText("关注老师");
                                }
                            }, new Action1<Throwable>() {
                                // Errors are ignored, so flag and label keep their previous values
                                // and the user can tap again.
                                @Override
                                public void call(Throwable throwable) { //失败

                                }
                            });
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("teacher_id", teacher_id);
                    CourseApiEngine.getInstance().getApiService().addAttention(ObjectUtils.sortMapByKey(map))
                            .compose(RxSchedulers.<Result>switchThread())
                            .subscribe(new Action1<Result>() {
                                @Override
                                public void call(Result result) {
                                    attentionTv.setText("取消关注");
                                    hadAttention = true;
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            }
        });

        // Opens the teacher page through ARouter, passing teacher_id in a bundle; does nothing
        // before the id is known.
        teacherInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(teacher_id)) return;
                Bundle bundle = new Bundle();
                bundle.putString("teacher_id", teacher_id);
                ARouter.getInstance().build("/course/teacher_info").with(bundle).navigation();
            }
        });


        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().details_list(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<DetailsBean>>switchThread())
                .subscribe(new BaseObserver<Result<DetailsBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<DetailsBean> detailsBeanResult) {
                        detailsTitle.setText(detailsBeanResult.getData().getCourse_info().getName());
                        detailsNum.setText("学习人数：" + detailsBeanResult.getData().getCourse_info().getView_num());

                        // An is_free of "1" hides detailsIsfree and shows a green 免费; any other
                        // value shows it with a red price plus 元, so a price of 99 reads 99元.
                        if (detailsBeanResult.getData().getCourse_info().getIs_free().equals("1")) {
                            detailsIsfree.setVisibility(View.GONE);
                            detailsPrice.setTextColor(Color.GREEN);
                            detailsPrice.setText("免费");
                        } else {
                            detailsIsfree.setVisibility(View.VISIBLE);
                            detailsPrice.setTextColor(Color.RED);
                            detailsPrice.setText(detailsBeanResult.getData().getCourse_info().getPrice() + "元");
                        }

                        // Links are not consumed since onLinkClick returns false, embedded images
                        // are aligned left and image taps do nothing; the course detail text is
                        // then rendered with these settings.
                        classDetails.callback(new XRichText.Callback() {
                            @Override
                            public boolean onLinkClick(String url) {
                                return false;
                            }

                            @Override
                            public void onFix(XRichText.ImageHolder holder) {
                                holder.setStyle(XRichText.Style.LEFT);
                            }

                            @Override
                            public void onImageClick(List<String> urlList, int position) {

                            }
                        }).text(detailsBeanResult.getData().getCourse_info().getDetail());

                        // Saved here so the follow and teacher-page handlers start acting from now
                        // on.
                        teacher_id = detailsBeanResult.getData().getCourse_info().getTeacher_id();

                        // The teacher block reads teacher_info; small_img is loaded into
                        // teacherHead as a round photo, with zw_image passed as the drawable
                        // resource.
                        TeacherBean.TeacherInfoBean teacherInfoBean = detailsBeanResult.getData().teacher_info;
                        //头像
                        GlideUtils.getInstance().setRoundPhoto(teacherHead, R.drawable.zw_image, getActivity(),
                                teacherInfoBean.getSmall_img());
                        teacherClassNum.setText("课程数：" + teacherInfoBean.getTotal_course());
                        teacherFansNum.setText("粉丝数：" + teacherInfoBean.getFans_num());
                        teacherName.setText(teacherInfoBean.getName());
                        teacherDetails.setText(teacherInfoBean.getCentify_info().getTeacher_detail());
                        // A had_attention of 1 means followed, and any other value is treated as
                        // not followed; this decides what the next tap on the follow button sends.
                        if (detailsBeanResult.getData().had_attention == 1) {//已关注
                            attentionTv.setText("取消关注");
                            hadAttention = true;
                        } else {
                            attentionTv.setText("关注老师");
                            hadAttention = false;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failure leaves every view as laid out and teacher_id unset, so both click
                    // handlers stay inert.
                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
