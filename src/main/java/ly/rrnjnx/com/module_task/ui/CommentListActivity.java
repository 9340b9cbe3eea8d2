/*
 * Shows a task's discussion as a paged list and posts new comments to it. The task id comes from
 * the "taskId" extra. load asks the presenter for the page held in page, and SuccessData fills the
 * shared comments list and then advances page. Pull-to-refresh and a successful post both reset
 * page to 1, so the next result replaces the list, while load-more appends to it. isLoadData
 * closes the refresh and load-more spinners and turns load-more off once it is told to.
 */
package ly.rrnjnx.com.module_task.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.adapter.CommentListAdapter;
import ly.rrnjnx.com.module_task.bean.CommentListData;
import ly.rrnjnx.com.module_task.mvp.contranct.CommentListContranct;
import ly.rrnjnx.com.module_task.mvp.presenter.CommentListPresenter;

//任务讨论
public class CommentListActivity extends StatusViewActivity<CommentListPresenter> implements CommentListContranct.CommentListView {
    private TopBarView topBarView;
    private SmartRefreshLayout refreshLayout;
    private EditText commentEt;
    private CommentListAdapter mAdapter;
    /**
     * Handed to the adapter in initView and changed only in place, so notifyDataSetChanged is
     * enough for the list to show new rows.
     */
    private final List<CommentListData> comments = new ArrayList<>();
    private String taskId;
    /**
     * The next page to request: once page 1 arrives this becomes 2, so a load-more then asks for
     * page 2.
     */
    private int page = 1;

    @Override
    protected CommentListPresenter onCreatePresenter() {
        return new CommentListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_comment_layout);
        taskId = getIntent().getStringExtra("taskId");
        topBarView = getViewById(R.id.comment_tb);
        refreshLayout = getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, this);
        commentEt = getViewById(R.id.comment_et);
        ListView listView = getViewById(R.id.p_lv);
        mAdapter = new CommentListAdapter(comments, this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void load() {
        mPresenter.getCommentList(taskId, page);
    }

    @Override
    protected void setListener() {
        topBarView.showLBackATitle(v -> finish(), "讨论");
        refreshLayout.setOnRefreshListener(layout -> {
            // Reset before load so that SuccessData clears the old rows instead of appending page
            // 1 after them.
            page = 1;
            load();
        });
        refreshLayout.setOnLoadmoreListener(layout -> load());
        getViewById(R.id.comment_send_tv).setOnClickListener(v -> {
            String content = commentEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入讨论内容");
            } else {
                mPresenter.addComment(taskId, content);
            }
        });
    }

    @Override
    public void SuccessData(List<CommentListData> list) {
        if (page == 1) {
            comments.clear();
        }
        comments.addAll(list);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        page++;
    }

    @Override
    public void SuccessComment() {
        commentEt.setText("");
        // the new post is the newest: it comes first on page 1
        page = 1;
        load();
    }

    @Override
    public void isLoadData(boolean isLoadData) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // True marks load-more finished and switches it off; false switches it back on.
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
    }
}
