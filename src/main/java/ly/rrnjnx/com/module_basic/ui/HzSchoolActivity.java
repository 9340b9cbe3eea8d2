/*
 * Shows a paged, pull-to-refresh list of partner links that a presenter loads page by page.
 * initView requests page 1, load-more and retry ask again for the current page, refresh resets it
 * to 1, and SuccessData replaces or appends rows and then advances the page. Tapping a row opens a
 * web link in an in-app FinestWebView and hands any other link to the system as an ACTION_VIEW
 * intent. displayDialog separately shows a choose popup at the right side of a root view.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.example.module_course.utils.MyChoosePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.thefinestartist.finestwebview.FinestWebView;
import com.wb.baselib.base.MvpActivity;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.HzSchoolAdapter;
import ly.rrnjnx.com.module_basic.bean.SubBannerList;
import ly.rrnjnx.com.module_basic.mvp.contract.HzSchoolContranct;
import ly.rrnjnx.com.module_basic.mvp.presenter.HzSchoolPresenter;

/**
 * 合作院校列表界面
 */

public class HzSchoolActivity extends MvpActivity<HzSchoolPresenter> implements HzSchoolContranct.HzSchoolView {

    private TopBarView mTopBarView;
    private SmartRefreshLayout refreshLayout;
    private ListView mListView;
    private HzSchoolAdapter mAdapter;
    private MultipleStatusView multiplestatusview;

    /**
     * Row data given to the adapter in initView; loads change this same instance in place and then
     * call notifyDataSetChanged.
     */
    private List<SubBannerList> teacherListBeanList;

    /**
     * Next page to request. It starts at 1, only refresh resets it, and only SuccessData advances
     * it, so a failed page is requested again by retry or load-more.
     */
    private int page = 1;
    /**
     * Created on the first displayDialog call and reused after that.
     */
    private MyChoosePopupWindow myPopupWindow;


    @Override
    protected HzSchoolPresenter onCreatePresenter() {
        return new HzSchoolPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_attention);
        multiplestatusview = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        // Showing content and then loading leaves the loading state visible until the presenter's
        // first callback.
        multiplestatusview.showContent();
        multiplestatusview.showLoading();
        mTopBarView = (TopBarView) getViewById(R.id.attention_topBar);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        mListView = (ListView) getViewById(R.id.p_lv);
        RefreshUtils.getInstance().initRefreSh(refreshLayout, this);
        teacherListBeanList = new ArrayList<>();
        mAdapter = new HzSchoolAdapter(teacherListBeanList, this);
        mListView.setAdapter(mAdapter);
        mPresenter.getSchool(page);
    }

    @Override
    protected void setListener() {
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getSchool(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.getSchool(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the next SuccessData clear the old rows before adding
                // new ones.
                page = 1;
                mPresenter.getSchool(page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SubBannerList subBannerList = (SubBannerList) adapterView.getItemAtPosition(i);
                String link_url = subBannerList.getLink_url();
                if (link_url.contains("http://") || link_url.contains("https://")) {
                    // The page opens inside the app with JavaScript enabled, a title taken from
                    // the loaded HTML, a progress bar 3 dp high converted to pixels, and the URL
                    // bar hidden.
                    new FinestWebView.Builder(HzSchoolActivity.this)
                            .titleDefault("正在加载...")
                            .updateTitleFromHtml(true)
                            // scroll | enterAlways
                            .toolbarScrollFlags(5)
                            .iconDefaultColorRes(R.color.white)
                            .showIconMenu(false)
                            .titleSizeRes(R.dimen.title2)
                            .webViewJavaScriptEnabled(true)
                            .progressBarHeight(PhoneUtils.dip2px(HzSchoolActivity.this, 3))
                            .progressBarColorRes(R.color.white).titleColorRes(R.color.white)
                            .toolbarColorRes(R.color.main_bg).statusBarColorRes(R.color.main_bg)
                            .backPressToClose(false)
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                    R.anim.slide_left_in, R.anim.slide_right_out)
                            .showUrl(false)
                            .show(link_url);
                } else {
                    // Links without a web scheme go to goS along with the row name.
                    goS(link_url, subBannerList.getName());
                }
            }
        });
    }

    /**
     * Builds an ACTION_VIEW intent for the URL with the name as a "name" extra. It starts the
     * intent only when queryIntentActivities finds at least one handler, so a link nothing can
     * open does nothing and no ActivityNotFoundException is raised.
     */
    private void goS(String url, String name) {

        PackageManager pckManager = getPackageManager();
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        it.putExtra("name", name);
        List<ResolveInfo> lst = pckManager.queryIntentActivities(it, 0);
        if (!lst.isEmpty()) {
            startActivity(it);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The title comes from the main_friend_links string resource, and back finishes the
        // screen.
        mTopBarView.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, getResources().getString(R.string.main_friend_links));
    }

    @Override
    public void isLoadData(boolean isLoadData) {
        // Both animations end whatever the result; true means no more pages, so load-more is
        // marked finished and disabled, while false turns it back on.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(isLoadData);
        refreshLayout.setEnableLoadmore(!isLoadData);
    }

    @Override
    public void SuccessData(List<SubBannerList> schoolSucBean) {
        // Page 1 replaces the rows and later pages append. Example: the first load fills page 1
        // and sets page to 2, a load-more appends page 2 and sets 3, and a refresh resets to 1 so
        // the next result replaces everything.
        if (page == 1) {
            teacherListBeanList.clear();
        }
        teacherListBeanList.addAll(schoolSucBean);
        mAdapter.notifyDataSetChanged();
        multiplestatusview.showContent();
        page++;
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
    public void showErrorMsg(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showLoadView(String str) {
        showLoadDiaLog(str);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }

    /**
     * Each call shows the same popup at the right edge, relative to hz_school_root with zero
     * offsets, and then sets a new item listener on it.
     */
    public void displayDialog() {
        if (myPopupWindow == null) {
            myPopupWindow = new MyChoosePopupWindow(this);
        }
        myPopupWindow.showAtLocation(getViewById(R.id.hz_school_root),
                Gravity.RIGHT, 0, 0);
        myPopupWindow
                .setOnItemClickListener(new MyChoosePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String provinceName,
                                            String cityName, String classId,
                                            String termId, String termName, String className) {
                    }
                });
    }
}
