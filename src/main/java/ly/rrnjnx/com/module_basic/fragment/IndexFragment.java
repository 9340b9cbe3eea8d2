/*
 * Builds the home screen. The lazy create step looks up the views, shows the loading state and
 * asks the presenter for home data. The presenter answers through the IndexView callbacks:
 * SuccessData fills the auto-playing banner and builds a ViewPager with one IndexTabFragment page
 * per course module, and the other callbacks switch the status view to no-network, empty or error.
 * Separately, getMessageNum sends the stored max_news_id to pick the top-bar message icon, on
 * create and on every lazy resume. Pull-down refresh reloads the whole home payload, and load-more
 * stays disabled.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.classic.common.MultipleStatusView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.thefinestartist.finestwebview.FinestWebView;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.MvpFragment;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.PhoneUtils;
import com.wb.baselib.utils.RefreshUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.view.TopBarView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.BannerListBean;
import ly.rrnjnx.com.module_basic.bean.CourseListData;
import ly.rrnjnx.com.module_basic.bean.IndexBean;
import ly.rrnjnx.com.module_basic.bean.IndexCourseBean;
import ly.rrnjnx.com.module_basic.bean.MessageNumBean;
import ly.rrnjnx.com.module_basic.bean.SubBannerListBean;
import ly.rrnjnx.com.module_basic.mvp.contract.IndexContranct;
import ly.rrnjnx.com.module_basic.mvp.presenter.IndexPresenter;
import ly.rrnjnx.com.module_basic.ui.NewMessageListActivity;
import ly.rrnjnx.com.module_basic.utils.GlideImageLoader;
import ly.rrnjnx.com.module_basic.utils.MainUtils;

public class IndexFragment extends MvpFragment<IndexPresenter> implements IndexContranct.IndexView {

    private TopBarView mTopBar;
    private Banner banner;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SmartRefreshLayout smartRefreshLayout;
    private MultipleStatusView multipleStatusView;
    /**
     * Read from shared preferences on create and on each lazy resume, and sent with the
     * message-count request. It defaults to an empty string when nothing is stored.
     */
    private String max_news_id = "";
    private ImageView searchImageView;


    /**
     * Returning true selects the lazy path, whose hooks onCreateViewLazy and onResumeLazy this
     * class overrides.
     */
    @Override
    public boolean isLazyFragment() {
        return true;
    }

    /**
     * The presenter gets this view, so its results come back through SuccessData, NoData,
     * NoNetWork and ErrorData.
     */
    @Override
    protected IndexPresenter onCreatePresenter() {
        return new IndexPresenter(this);
    }

    /**
     * Order matters here: every view is looked up before getHomeData and setListener use them. The
     * loading state stays until SuccessData or a failure callback replaces it.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.main_index_layout);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        multipleStatusView.showLoading();
        smartRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        // The home payload is not paged, so only pull-down refresh is enabled.
        smartRefreshLayout.setEnableLoadmore(false);
        mTopBar = (TopBarView) getViewById(R.id.index_tb);
        // The top bar's back-image slot is reused as the search button; setListener attaches its
        // click handler.
        searchImageView = mTopBar.findViewById(R.id.backImg);
        searchImageView.setImageResource(R.drawable.ic_search);
        banner = (Banner) getViewById(R.id.index_bb);
        tabLayout = (TabLayout) getViewById(R.id.index_tablayout);
        viewPager = (ViewPager) getViewById(R.id.index_viewpager);
        TextView textView = this.mTopBar.findViewById(R.id.title);
        textView.setText("开窍云学堂");
        RefreshUtils.getInstance().initRefreSh(smartRefreshLayout, getActivity());
        mPresenter.getHomeData();
        // This is read before setListener runs, so the first getMessageNum inside setListener
        // sends the stored id and not the empty default.
        max_news_id = SharedPrefsUtil.getValue(getActivity(), "max_news_id", "max_news_id", "");
        setListener();
    }

    /**
     * Re-reads max_news_id on every resume, so the message icon reflects any value stored since
     * the last read.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        max_news_id = SharedPrefsUtil.getValue(getActivity(), "max_news_id", "max_news_id", "");
        getMessageNum();
    }

    @Override
    public void NoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void NoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void ErrorData() {
        multipleStatusView.showError();
    }

    /**
     * Intentionally empty, because the loading state is already shown when the view is created.
     */
    @Override
    public void ShowLoadView() {

    }

    @Override
    public void showErrorMsg(String uhMsg) {
        showMsg(uhMsg);
    }

    /**
     * This is the dialog form of loading, separate from the status view's loading state.
     */
    @Override
    public void showLoadView(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadView() {
        hidLoadDiaLog();
    }

    /**
     * Fetches the message count once, wires pull-down refresh to reload the full home data, and
     * routes search clicks to "/course/search" through ARouter.
     */
    @Override
    protected void setListener() {
        super.setListener();
        getMessageNum();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getHomeData();
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/course/search").navigation();
            }
        });
    }

    /**
     * Sends a single-entry parameter map, sorted by key, and switches threads for the callback.
     * Both branches open NewMessageListActivity; they differ only in the icon shown.
     */
    public void getMessageNum() {
        Map<String, String> parm = new HashMap<>();
        parm.put("max_news_id", max_news_id);
        BasicsApiEngine.getInstance().getApiService().messageNum(ObjectUtils.sortMapByKey(parm))
                .compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<MessageNumBean>>(getActivity()) {
            @Override
            public void onSuccess(Result<MessageNumBean> result) {
                // The count is compared as a string. For example, "0" shows the plain icon, while
                // "3" shows the has-news icon.
                if (result.getData().getNews_count().equals(String.valueOf(0))) {
                    mTopBar.showRNoTMore("开窍云学堂", R.drawable.newmessage_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToActivityUtil.toNextActivity(getActivity(), NewMessageListActivity.class);

                        }
                    });

                } else {
                    mTopBar.showRNoTMore("开窍云学堂", R.drawable.have_news_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToActivityUtil.toNextActivity(getActivity(), NewMessageListActivity.class);

                        }
                    });

                }
            }

            // On failure only a message is shown, and the top bar keeps whatever icon it had.
            @Override
            public void onFail(ApiException e) {
                showMsg(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Flattens the modules into two parallel lists: titles and one ModuleClassList per module. For
     * example, three modules give three titles, three lists and three tabs. With no modules, the
     * titles stay null and the single excellentList becomes the only page.
     */
    @Override
    public void SuccessData(IndexBean bean) {
        initBanner(bean.getBanner_list());
        List<IndexCourseBean.ModuleBean> moduleBeanList = bean.indexCourseBean.moduleBeanList;
        // Null here tells intTabLayout that there is one untitled page and no tabs to show.
        List<String> stringList = null;
        List<IndexCourseBean.ModuleClassList> list = new ArrayList<>();
        if (moduleBeanList != null && moduleBeanList.size() > 0) {
            stringList = new ArrayList<>();
            for (IndexCourseBean.ModuleBean m : moduleBeanList) {
                stringList.add(m.mod_name);
                list.add(m.course_list);
            }
        } else {
            list.add(bean.indexCourseBean.excellentList);
        }
        intTabLayout(stringList, list, bean.getSub_banner_list());
        // Ends the pull-down gesture when this load came from a refresh.
        smartRefreshLayout.finishRefresh();
        multipleStatusView.showContent();

    }

    /**
     * Banner images are added in the same order as the bean list, so a click position maps back to
     * the matching link.
     */
    private void initBanner(List<BannerListBean> bannerListBeanList) {
        // The height is 3/7 of the screen width, using integer division. For example, a width of
        // 1080 gives 3240 / 7 = 462.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(PhoneUtils.getPhoneWidth(getContext()),
                PhoneUtils.getPhoneWidth(getContext()) * 3 / 7);
        banner.setLayoutParams(linearParams);
        List<String> images = new ArrayList<>();
        for (BannerListBean b : bannerListBeanList) {
            images.add(b.getApp_img_url());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.isAutoPlay(true);
        // The delay between automatic slides is 5000 ms.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // banner click positions start at 1
                String url = bannerListBeanList.get(position - 1).getLink_url();
                Context c = getContext();
                if ((url.contains("http://") || url.contains("https://")) && c != null) {
                    new FinestWebView.Builder(c)
                            .titleDefault("正在加载...")
                            .updateTitleFromHtml(true)
                            .toolbarScrollFlags(5)
                            .iconDefaultColorRes(R.color.white)
                            .showIconMenu(false)
                            .titleSizeRes(R.dimen.title2)
                            .webViewJavaScriptEnabled(true)
                            .progressBarHeight(PhoneUtils.dip2px(c, 3.0F))
                            .progressBarColorRes(R.color.white)
                            .titleColorRes(R.color.white)
                            .toolbarColorRes(R.color.main_bg)
                            .statusBarColorRes(R.color.main_bg)
                            .backPressToClose(false)
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                    R.anim.slide_left_in, R.anim.slide_right_out)
                            .showUrl(false)
                            .show(url);
                } else {
                    goS(url);
                }
            }
        });
    }

    /**
     * The state pager adapter builds one IndexTabFragment per position. Each page gets a header
     * row followed by its items for every non-empty section, in the fixed order foreshow, weike,
     * taocan. The counter i tracks how many sections are empty.
     */
    private void intTabLayout(final List<String> titleList, final List<IndexCourseBean.ModuleClassList> moduleClassLists, final List<SubBannerListBean> partnerList) {
        // Keeps one neighbouring page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                List<CourseListData> list = new ArrayList<>();
                int i = 0;
                // Example: foreshow has 2 items, weike is empty and taocan has 1. The list becomes
                // header 0, f1, f2, header 2, t1, and i ends at 1, so the page is not empty.
                if (MainUtils.isEmptyList(moduleClassLists.get(position).foreshow)) {
                    i++;
                } else {
                    list.add(new CourseListData("最近直播", 0));
                    list.addAll(moduleClassLists.get(position).foreshow);
                }

                if (MainUtils.isEmptyList(moduleClassLists.get(position).weike)) {
                    i++;
                } else {
                    list.add(new CourseListData("微课", 1));
                    list.addAll(moduleClassLists.get(position).weike);
                }

                if (MainUtils.isEmptyList(moduleClassLists.get(position).taocan)) {
                    i++;
                } else {
                    list.add(new CourseListData("套餐课", 2));
                    list.addAll(moduleClassLists.get(position).taocan);
                }
                // The empty layout is used only when all three sections are empty.
                return IndexTabFragment.newInstance(list, partnerList, i == 3);
            }

            @Override
            public int getCount() {
                // A null title list means one page, matching the single excellentList added in
                // SuccessData.
                return titleList == null ? 1 : titleList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList == null ? "" : titleList.get(position);

            }
        });
        // With zero or one title there is nothing to switch between, so the tabs are hidden.
        // Otherwise setupWithViewPager takes the labels from getPageTitle.
        if (titleList == null || titleList.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Starts the view intent only when some activity resolves it. Otherwise the click is silently
     * ignored, which avoids ActivityNotFoundException.
     */
    private void goS(String moreurl) {
        PackageManager packageManager = getContext().getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(moreurl));
        if (!packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            getContext().startActivity(intent);
        }
    }
}
