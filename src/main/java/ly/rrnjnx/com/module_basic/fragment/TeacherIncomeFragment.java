package ly.rrnjnx.com.module_basic.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.TeacherIncomeAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.TeacherIncomeBean;

/** 老师提现: the teacher's withdrawals, 10 a page; pull down reloads, pull up loads the next page. */
public class TeacherIncomeFragment extends LazyFragment {
    private final List<TeacherIncomeBean.IncomeListBean> list = new ArrayList<>();
    private TeacherIncomeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView multipleStatusView;
    private int page = 1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.teacher_earning_fragment);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(v -> load(1));
        ListView listView = getViewById(R.id.p_lv);
        adapter = new TeacherIncomeAdapter(list);
        listView.setAdapter(adapter);
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, Utils.getContext());
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadmoreListener(layout -> load(page + 1));
    }

    /** Shown again (back from a withdrawal): the list is read anew. */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        load(1);
    }

    private void load(final int wanted) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(wanted));
        BasicsApiEngine.getInstance().getApiService().teahcerIncomeList(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<TeacherIncomeBean>>switchThread())
                .subscribe(new BaseObserver<Result<TeacherIncomeBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<TeacherIncomeBean> result) {
                        List<TeacherIncomeBean.IncomeListBean> rows = result.getData().getIncome_list();
                        page = wanted;
                        if (wanted == 1) list.clear();
                        list.addAll(rows);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(rows.size() < 10);
                        if (list.isEmpty()) multipleStatusView.showEmpty();
                        else multipleStatusView.showContent();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        if (wanted == 1) multipleStatusView.showError();
                        else showMsg(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
