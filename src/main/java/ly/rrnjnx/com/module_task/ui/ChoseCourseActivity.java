package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.view.TopBarView;
import com.wb.rxbus.taskBean.RxTaskBean;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.ChoseCourseAdapter;
import ly.rrnjnx.com.module_task.bean.CourseListData;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseCourseContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.ChoseCoursePresenter;

//选课：勾选即加入任务，取消即移出
public class ChoseCourseActivity extends MvpActivity<ChoseCoursePresenter> implements ChoseCourseContranct.ChoseCourseView {
    private TopBarView topBarView;
    private MultipleStatusView multiplestatusview;
    private ChoseCourseAdapter mAdapter;
    private final List<CourseListData> items = new ArrayList<>();
    private String taskId;

    @Override
    protected ChoseCoursePresenter onCreatePresenter() {
        return new ChoseCoursePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_chose_layout);
        taskId = getIntent().getStringExtra("taskId");
        topBarView = getViewById(R.id.chose_tb);
        multiplestatusview = getViewById(R.id.multiplestatusview);
        ListView listView = getViewById(R.id.p_lv);
        mAdapter = new ChoseCourseAdapter(items, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> mAdapter.chose(position));
        multiplestatusview.showLoading();
        mPresenter.getCourseList(taskId);
    }

    @Override
    protected void setListener() {
        topBarView.showLBackATitle(v -> finish(), "选择课程");
        multiplestatusview.setOnRetryClickListener(v -> {
            ShowLoadView();
            mPresenter.getCourseList(taskId);
        });
        mAdapter.setmCall((position, id, isChecked) -> mPresenter.addOrDelectCourse(taskId, id, isChecked, position));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void SuccessData(List<CourseListData> list) {
        items.clear();
        items.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
    }

    @Override
    public void SuccessChose(int position, boolean isAdd) {
        items.get(position).setIs_select(isAdd ? "1" : "0");
        mAdapter.notifyDataSetChanged();
        RxBus.getDefault().post(new RxTaskBean(2));
    }

    @Override
    public void FailChose(String msg) {
        showToast(msg);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void ShowLoadView() {
        multiplestatusview.showLoading();
    }

    @Override
    public void NoNetWork() {
        multiplestatusview.showNoNetwork();
    }

    @Override
    public void NoData() {
        multiplestatusview.showEmpty();
    }

    @Override
    public void ErrorData() {
        multiplestatusview.showError();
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
}
