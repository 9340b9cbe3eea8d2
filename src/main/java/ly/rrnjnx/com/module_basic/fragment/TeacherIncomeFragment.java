package ly.rrnjnx.com.module_basic.fragment;

import android.widget.BaseAdapter;

import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.adapter.TeacherIncomeAdapter;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.TeacherIncomeBean;
import rx.Observable;

/** 老师提现: the teacher's withdrawals (Ucenter/incomeList), read anew each time the tab is shown. */
public class TeacherIncomeFragment extends TeacherListFragment<TeacherIncomeBean.IncomeListBean> {

    @Override
    BaseAdapter adapter(List<TeacherIncomeBean.IncomeListBean> rows) {
        return new TeacherIncomeAdapter(rows);
    }

    @Override
    Observable<List<TeacherIncomeBean.IncomeListBean>> rows(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        return BasicsApiEngine.getInstance().getApiService().teahcerIncomeList(ObjectUtils.sortMapByKey(map))
                .map(result -> result.getData().getIncome_list());
    }

    /** Shown again (back from a withdrawal): the list is read anew. */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        load(1);
    }
}
