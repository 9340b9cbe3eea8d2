/*
 * Shows a teacher's profile header and a paged list of that teacher's courses. onCreate binds
 * views and sets refresh, load-more and retry listeners in initView, reads teacher_id from the
 * Intent, then starts two independent requests: page 1 of the courses and the teacher profile.
 * Course pages are appended to a list that the adapter wraps directly, so changes are made to that
 * list in place followed by notifyDataSetChanged. The page field holds the last requested page:
 * load-more raises it, pull-to-refresh resets it to 1, and a failed later page rolls it back.
 */
package com.example.module_course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.classic.common.MultipleStatusView;
import com.example.module_course.Adapter.WeiClassAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.TeacherBean;
import com.example.module_course.bean.WeiClassBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;
import com.wb.baselib.view.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

/**
 * 讲师详情
 */
@Route(path = "/course/teacher_info")
public class TeacherInfoActivity extends BaseActivity {

    private TopBarView topBarView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ImageView teacherAvatarIv;
    private TextView teacherNameTv;
    private TextView classNumTv;
    private TextView fansNumTv;
    private TextView attentionTv;
    private RelativeLayout teacherInfoRl;
    private String teacher_id;
    private boolean hadAttention;
    private MultipleStatusView multipleStatusView;
    /**
     * Backing list of the adapter; it is never replaced, only cleared and added to.
     */
    private List<WeiClassBean.CourseWeiList> list =new ArrayList<>();
    private WeiClassAdapter weiClassAdapter ;
    /**
     * Last page number requested; sent as a string and compared with "1" to choose between
     * replacing and appending.
     */
    private int page=1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBarView =getViewById(R.id.teacher_info_topbar);
        teacherAvatarIv =getViewById(R.id.teacher_head);
        teacherNameTv =getViewById(R.id.details_teacher_name);
        classNumTv =getViewById(R.id.teacher_class_num);
        fansNumTv =getViewById(R.id.teacher_fans_num);
        attentionTv =getViewById(R.id.attention_tv);
        teacherInfoRl =getViewById(R.id.teacher_info_rl);
        // The header stays hidden until getTeacherInfo succeeds, and stays hidden if it fails.
        teacherInfoRl.setVisibility(View.GONE);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.showContent();
        multipleStatusView.showLoading();
        //多状态切换重试
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                // Retry empties the list and asks for the current page value, which is not reset
                // to 1; if page is 3 the retry requests page 3.
                list.clear();
                getCourseData(String.valueOf(page));
            }
        });

        listView=getViewById(R.id.p_lv);
        refreshLayout =getViewById(R.id.refreshLayout);

        RefreshUtils.getInstance().initRefreSh(refreshLayout,Utils.getContext());

        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is advanced before the request, and onSuccess reads the requested page to
                // choose between appending and replacing.
                page++;
                // The spinner is closed right after the request starts rather than when the reply
                // arrives.
                getCourseData(String.valueOf(page));
                refreshLayout.finishLoadmore();

            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess clear the old rows before adding the new ones.
                page=1;
                getCourseData(String.valueOf(page));
                refreshLayout.finishRefresh();
            }
        });

        // Created once over the shared list; every later update works through that list.
        weiClassAdapter = new WeiClassAdapter(list);
        listView.setAdapter(weiClassAdapter);

       topBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },"讲师介绍");

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info);

        // teacher_id is only read afterwards, which is fine because no listener fires and no
        // request starts until the lines below.
        initView(savedInstanceState);
        setListener();
        Intent intent = getIntent();
        teacher_id = intent.getStringExtra("teacher_id");

        getCourseData(String.valueOf(page));
        getTeacherInfo();


    }

    private void getTeacherInfo() {
        HashMap<String, String> arrayMap = new HashMap<>();
        arrayMap.put("teacher_id",teacher_id);
        CourseApiEngine.getInstance().getApiService().teacher_list(ObjectUtils.sortMapByKey(arrayMap)).compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<TeacherBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<TeacherBean> teacherBeanResult) {
                        TeacherBean data = teacherBeanResult.getData();
                        TeacherBean.TeacherInfoBean teacher_info = data.getTeacher_info();
                        teacherInfoRl.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().setCommonPhoto(teacherAvatarIv,R.drawable.zw_image,TeacherInfoActivity.this
                                ,teacher_info.getSmall_img(),true);
                        classNumTv.setText("课程数："+teacher_info.getTotal_course());
                        fansNumTv.setText("粉丝数："+teacher_info.getFans_num());
                        teacherNameTv.setText(teacher_info.getName());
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
     * page_id is the page asked for; the callbacks compare it with "1" and with the current page
     * to tell a first load from a load-more.
     */
    private void getCourseData(final String page_id) {
        HashMap<String, String> arrayMap = new HashMap<>();
        arrayMap.put("teacher_id", teacher_id);
        arrayMap.put("page", page_id);
        CourseApiEngine.getInstance().getApiService().getCourseOfTeacher(ObjectUtils.sortMapByKey(arrayMap)).compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<WeiClassBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<WeiClassBean> weiClassBeanResult) {
                WeiClassBean data = weiClassBeanResult.getData();
                List<WeiClassBean.CourseWeiList> course_list = data.getCourse_list();
                weiClassAdapter.notifyDataSetChanged();
                // An empty first page shows the empty state; an empty later page only shows a
                // toast and keeps the rows. page is not lowered here, so after an empty page 3 the
                // next load-more asks for page 4.
                if (course_list.size() == 0) {
                    if (!"1".equals(page_id)){
                        Toast.makeText(TeacherInfoActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
                    } else {
                        multipleStatusView.showEmpty();
                    }
                } else {
                    // Page 1 replaces the accumulated rows, so refresh and the first load never
                    // duplicate entries.
                    if ("1".equals(page_id)){
                        list.clear();
                    }
                    multipleStatusView.showContent();
                    list.addAll(course_list);
                    weiClassAdapter.notifyDataSetChanged();
                    // The click listener is set again on every non-empty page.
                    weiClassAdapter.setOnItemClickListener(new WeiClassAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, String id) {
                            // Any open course detail screen is asked to finish before the new one
                            // is opened.
                            ViewManager.getInstance().finishActivity(ClassInfoActivity.class);
                            String[] keys = new String[]{"course_id"};
                            ToActivityUtil.toNextActivity(TeacherInfoActivity.this, ClassInfoActivity.class, keys, new Object[]{id});
                        }
                    });
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failed first page shows the error state only when no rows are on screen. A
                // failed later page rolls page back only if page still equals the page that
                // failed: a load-more from 2 to 3 that fails returns page to 2, while a refresh
                // that already reset page to 1 is left alone.
                if ("1".equals(page_id)) {
                    if (list.isEmpty()) {
                        multipleStatusView.showError();
                    }
                } else if (String.valueOf(page).equals(page_id)) {
                    page--;
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
