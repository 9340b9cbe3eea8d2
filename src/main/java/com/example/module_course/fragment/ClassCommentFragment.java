/*
 * Shows a paged list of comments for one course, with pull-to-refresh, pull-up loading and a
 * button that opens the comment screen. The course id arrives through the arguments built by
 * newInstance. Every load goes through getData, which requests one page and merges the reply into
 * the list backing CommentAdapter. The page field is the only paging state: refresh, retry and
 * resume reset it to 1, load-more increments it, and a failed later page rolls it back. After each
 * successful reply, stopRefresh uses the page size to decide whether pulling up stays enabled.
 */
package com.example.module_course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.classic.common.MultipleStatusView;
import com.example.module_course.Adapter.CommentAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.CommentBean;
import com.example.module_course.ui.CommentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class ClassCommentFragment extends LazyFragment {
    private ListView listView;
    private String course_id;
    private CommentAdapter commentAdapter;
    private ImageView commentImage;
    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page last requested, counted from 1; getData receives it as a string, so its callbacks can
     * compare the requested page with the current value.
     */
    private int page = 1;

    /**
     * Stores course_id in the argument bundle, which onCreateViewLazy reads back.
     */
    public static ClassCommentFragment newInstance(String course_id)  {
        ClassCommentFragment fragment = new ClassCommentFragment();
        Bundle bundle = new Bundle();

        bundle.putString("course_id",course_id);

        fragment.setArguments(bundle);
        return fragment;
    }

    private List<CommentBean.CommentListBean> list = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.class_comment_fragment);

        multipleStatusView = getViewById(R.id.multiplestatusview);

        // Switches to content and then at once to the loading view, which stays until the first
        // reply changes it.
        multipleStatusView.showContent();
        multipleStatusView.showLoading();

        course_id = getArguments().getString("course_id");

        listView = getViewById(R.id.p_lv);
        commentImage = getViewById(R.id.comment_image);
        commentImage.setOnClickListener(this);

        commentAdapter = new CommentAdapter(list);
        listView.setAdapter(commentAdapter);

        getData(String.valueOf(page));

        // Retry starts over: it clears the list and asks again for page 1.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multipleStatusView.showLoading();
                list.clear();
                page = 1;
                getData(String.valueOf(page));
            }
        });

        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refresh) {
                // Load-more asks for the next page; the spinner is closed here without waiting for
                // the reply.
                page++;
                getData(String.valueOf(page));
                refreshLayout.finishLoadmore();

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Refresh asks for page 1 again; the list is cleared only when that reply brings
                // items.
                page = 1;
                getData(String.valueOf(page));
                refreshLayout.finishRefresh();

            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Each resume reloads page 1, so the list is rebuilt from the first page.
        page = 1;
        getData(String.valueOf(1));
    }

    private void getData(final String page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", course_id);
        map.put("page", page);

        CourseApiEngine.getInstance().getApiService().comment_list(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<CommentBean>>switchThread()).subscribe(new BaseObserver<Result<CommentBean>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<CommentBean> commentBeanResult) {
                List<CommentBean.CommentListBean> comment_list = commentBeanResult.getData().getComment_list();
                // Fewer than 10 items is taken as the last page: 7 items turn pull-up off, while
                // exactly 10 keep it on so page 2 can be requested.
                if (comment_list.size() < 10) {
                    stopRefresh(true);
                } else {
                    stopRefresh(false);
                }
                // An empty later page only shows a message and keeps the current items; an empty
                // first page switches to the empty view.
                if (comment_list.size() == 0) {
                    if (!page.equals(String.valueOf(1))) {
                        showMsg("没有更多内容了");
                    } else {
                        multipleStatusView.showEmpty();
                    }
                } else {
                    // Page 1 replaces the list, later pages are appended to it.
                    if (page.equals(String.valueOf(1))) {
                        list.clear();
                    }
                    multipleStatusView.showContent();
                    list.addAll(comment_list);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFail(ApiException e) {
                // A failed first page shows the empty view. A failed later page undoes the
                // increment only if no newer request has moved the counter: if page 3 fails while
                // page is still 3, it becomes 2 and the next pull-up asks for 3 again.
                if (page.equals(String.valueOf(1))) {
                    multipleStatusView.showEmpty();
                } else if (String.valueOf(ClassCommentFragment.this.page).equals(page)) {
                    ClassCommentFragment.this.page--;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Opens CommentActivity with this course's id under the key course_id.
        if (v.getId() == R.id.comment_image) {
            ToActivityUtil.toNextActivity(getActivity(), CommentActivity.class, new String[]{"course_id"}, new Object[]{course_id});
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh(boolean b) {
        // Closes both spinners; b true marks the list complete and turns pull-up off, b false
        // turns pull-up back on.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(b);
        refreshLayout.setEnableLoadmore(!b);//禁用上拉
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
