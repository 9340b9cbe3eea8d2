/*
 * Shows the students of one class in a four-column grid, with pull-to-refresh and load-more
 * paging. The title and classId come from the launching Intent, and getTeacherClass requests one
 * page at a time, appends the results to the shared list and rebuilds the grid adapter from that
 * list. The page field tracks the last requested page: refresh and retry reset it to 1 and clear
 * the list, load-more increments it, and a failed later page rolls it back.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.Utils;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.TeacherClassAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.TeacherClassBean;

public class TeacherClassActivity extends BaseActivity {

    private TopBarView topBarView;
    private GridView gridView;
    private String title;
    private String classId;
    /**
     * Every page loaded so far, in request order; the student count and the grid are built from
     * the whole list.
     */
    private List<TeacherClassBean.StudentListBean> list = new ArrayList<>();
    /**
     * Last page requested, starting at 1.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private boolean flag = true;
    private ListView listView;
    private TextView studednt_num;
    private MultipleStatusView multipleStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_class);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        classId = getIntent().getStringExtra("classId");
        initRes();

    }

    private void initRes() {
        studednt_num = getViewById(R.id.student_num);
        topBarView = getViewById(R.id.teacher_class_topBar);
        topBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, title);
        gridView = getViewById(R.id.p_gv);
        gridView.setNumColumns(4);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        // showLoading replaces the content view straight away, so the loading state is what shows
        // until the first response arrives.
        multipleStatusView.showContent();
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                list.clear();
                page = 1;
                getTeacherClass(page,classId);
            }
        });
        getTeacherClass(page,classId);
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout,Utils.getContext());
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Bumps the page before requesting so the next page is fetched; onFail undoes the
                // bump if that request fails.
                page++;
                getTeacherClass(page,classId);
                // Ends the load-more animation right after the request is fired; stopRefresh runs
                // again when the response arrives.
                refreshLayout.finishLoadmore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The list is cleared before page 1 is requested so refreshed rows are not
                // appended to stale ones.
                list.clear();
                page = 1;
                getTeacherClass(page,classId);
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Inside the callbacks, page means this call's argument, while TeacherClassActivity.this.page
     * is the field, which may have moved on since.
     */
    public void getTeacherClass(int page, String classId){
        HashMap<String, String> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("page", String.valueOf(page));
        BasicsApiEngine.getInstance().getApiService()
                .teacherClassList(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<TeacherClassBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<TeacherClassBean> result) {
                        List<TeacherClassBean.StudentListBean> student_list = result.getData().getStudent_list();
                        // A page with fewer than 10 students counts as the last one: 7 rows turn
                        // load-more off, while exactly 10 leave it on.
                        if (student_list.size() < 10) {
                            stopRefresh(true);
                        } else {
                            stopRefresh(false);
                        }
                        if (student_list.size() == 0) {//代表加载完毕 或者从未加载过（第一次的时候）
                            // An empty first page shows the empty state; an empty later page only
                            // shows a toast.
                            if (page != 1) { // 上拉加载后没有数据 进来
                                showToast("没有更多内容了");
                            } else {
                                multipleStatusView.showEmpty();
                            }
                        } else {
                            multipleStatusView.showContent();
                            list.addAll(student_list);
                            studednt_num.setText("学生人数："+list.size()+"人");
                            // A new adapter over the full accumulated list is set each time, so
                            // the grid always shows every page loaded so far.
                            TeacherClassAdapter adapter = new TeacherClassAdapter(TeacherClassActivity.this, list);
                            gridView.setAdapter(adapter);

                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failed first page shows the error view with its retry. For a later
                        // page the field is rolled back only if it still matches this request:
                        // field 3 and failed page 3 become 2, so the next load-more asks for page
                        // 3 again.
                        if (page == 1) {
                            multipleStatusView.showError();
                        } else if (TeacherClassActivity.this.page == page) {
                            TeacherClassActivity.this.page--;
                        }
                    }
                });
    }
    /**
     * isDataFinish true marks load-more finished and disables it; false enables it again.
     */
    public void stopRefresh(boolean isDataFinish) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isDataFinish);
        refreshLayout.setEnableLoadmore(!isDataFinish);
    }

    /**
     * Setup happens in onCreate through initRes, so these base hooks are left empty.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
