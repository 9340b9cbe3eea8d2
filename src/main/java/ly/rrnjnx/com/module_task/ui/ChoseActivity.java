/*
 * Base screen for the course and paper choosers: a subclass supplies the extra that holds the task
 * id, the title, and an RxTaskBean type. It loads the list once through the presenter and shows
 * each row with a tick. Each tick is sent to the server straight away. When the server confirms,
 * the row's is_select is updated and an RxBus event is posted. When it fails, a toast is shown and
 * the list is redrawn.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.wb.baselib.rx.RxBus;
import com.wb.baselib.view.TopBarView;
import com.wb.rxbus.taskBean.RxTaskBean;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.ChoseAdapter;
import ly.rrnjnx.com.module_task.bean.ChoseItem;
import ly.rrnjnx.com.module_task.mvp.contranct.ChoseContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.ChosePresenter;

//选课、选卷：勾选即加入任务，取消即移出
public abstract class ChoseActivity extends StatusViewActivity<ChosePresenter<?, ?>> implements ChoseContranct.ChoseView {
    private final String taskExtra;
    private final String title;
    private final int changed;
    private TopBarView topBarView;
    private ChoseAdapter mAdapter;
    /**
     * Backing list for the adapter, which is built on this same instance, so the list is refilled
     * in place and never replaced.
     */
    private final List<ChoseItem> items = new ArrayList<>();
    private String taskId;

    /** taskExtra: the extra that names the task; changed: the RxTaskBean type that has the task's list reload. */
    ChoseActivity(String taskExtra, String title, int changed) {
        this.taskExtra = taskExtra;
        this.title = title;
        this.changed = changed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_chose_layout);
        // Each request on this screen sends the task id read here.
        taskId = getIntent().getStringExtra(taskExtra);
        topBarView = getViewById(R.id.chose_tb);
        ListView listView = getViewById(R.id.p_lv);
        mAdapter = new ChoseAdapter(items, this);
        listView.setAdapter(mAdapter);
        // A row click is handed to the adapter; the presenter is called only from the callback set
        // in setListener.
        listView.setOnItemClickListener((parent, view, position, id) -> mAdapter.chose(position));
    }

    @Override
    protected void load() {
        mPresenter.getList(taskId);
    }

    @Override
    protected void setListener() {
        topBarView.showLBackATitle(v -> finish(), title);
        // The callback's isChecked becomes isAdd, and position is carried through the request so
        // that SuccessChose updates the right row.
        mAdapter.setmCall((position, id, isChecked) -> mPresenter.addOrDelect(taskId, id, isChecked, position));
    }

    @Override
    public void SuccessData(List<? extends ChoseItem> list) {
        // Clearing and refilling, rather than assigning a new list, keeps the adapter on the same
        // list.
        items.clear();
        items.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
    }

    @Override
    public void SuccessChose(int position, boolean isAdd) {
        // The confirmed action sets is_select: adding row 2 stores "1" in items[2], and removing
        // it stores "0".
        items.get(position).setIs_select(isAdd ? "1" : "0");
        mAdapter.notifyDataSetChanged();
        // The event carries the type the subclass gave, so listeners for that type can reload the
        // task's list.
        RxBus.getDefault().post(new RxTaskBean(changed));
    }

    @Override
    public void FailChose(String msg) {
        showToast(msg);
        // items was not changed on failure, so the refresh redraws the rows from their last
        // confirmed state.
        mAdapter.notifyDataSetChanged();
    }
}
