/*
 * Lists a course's practice chapters in an expandable list and opens the "/questiontest/test"
 * route through ARouter, with questType 1, for a tapped child. onCreateViewLazy reads course_id,
 * calls getData to load and expand the chapters, and installs the child click handler. A user
 * whose sf is "2", or a child whose is_free is "1", goes straight to the test. Otherwise getForm
 * fetches class_info and opens the test only when had_buy is not 0.
 */
package com.example.module_course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_course.Adapter.PracticeAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.PracticeBean;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.bean.Result;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class ClassPracticeFragment extends LazyFragment {
    private String course_id;
    private ExpandableListView expandableListView;
    /**
     * Set only by a successful getData; the click handler indexes into it by group and child
     * position.
     */
    private List<PracticeBean.ChapterListBean> chapter_list;

    public static ClassPracticeFragment newInstance(String course_id) {
        ClassPracticeFragment fragment = new ClassPracticeFragment();
        Bundle args = new Bundle();
        args.putString("course_id", course_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.class_practice_fragment);
        course_id = getArguments().getString("course_id");
        expandableListView = getViewById(R.id.practice_list);
        expandableListView.setGroupIndicator(null);
        // The load is asynchronous, so chapter_list is still null for a click that arrives before
        // the response.
        getData();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String chapter_id = chapter_list.get(groupPosition).getChild().get(childPosition).getId();
                // sf is read from the login info on every click rather than cached, so a change in
                // login state applies to the next tap.
                String sf = UserInfoUtils.getInstance().getUserLoginInfo().getSf();
                String is_free = chapter_list.get(groupPosition).getChild().get(childPosition).getIs_free();
                if (sf.equals("2")) {
                    ARouter.getInstance().build("/questiontest/test").withString("questId", chapter_id).withInt("questType", 1).navigation();
                } else {
                    if (is_free.equals("1")) {
                        ARouter.getInstance().build("/questiontest/test").withString("questId", chapter_id).withInt("questType", 1).navigation();
                    } else {
                        // Neither sf "2" nor a free chapter, so purchase is checked against the
                        // server before opening.
                        getForm(chapter_id);
                    }
                }
                // Returning true consumes the click so the list does not handle it further.
                return true;
            }
        });
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().practice_list(ObjectUtils.sortMapByKey(map)).compose(RxSchedulers.<Result<PracticeBean>>switchThread())
                .subscribe(new BaseObserver<Result<PracticeBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<PracticeBean> practiceBeanResult) {
                        chapter_list = practiceBeanResult.getData().getChapter_list();
                        PracticeAdapter adapter = new PracticeAdapter(chapter_list, getActivity());
                        expandableListView.setAdapter(adapter);
                        // Counted before any expansion, when it equals the group count, so every
                        // group is expanded once.
                        int count = expandableListView.getCount();
                        for (int i = 0; i < count; i++) {
                            expandableListView.expandGroup(i);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failed load leaves the list empty and chapter_list null.
                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    /**
     * id is final so the callback can pass the chapter to the route after the class_info response
     * arrives.
     */
    private void getForm(final String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().class_info(ObjectUtils.sortMapByKey(map)).compose(RxSchedulers.<Result<ClassInfoBean>>switchThread())
                .subscribe(new BaseObserver<Result<ClassInfoBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<ClassInfoBean> classInfoBeanResult) {
                        // Only had_buy exactly 0 blocks access with a message; any other value
                        // opens the test.
                        if (classInfoBeanResult.getData().getHad_buy() == 0) {
                            showMsg("请先购买课程");
                        } else {
                            ARouter.getInstance().build("/questiontest/test").withString("questId", id).withInt("questType", 1).navigation();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail(ApiException e) {
                        showMsg(e.getMessage());
                    }
                });
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
