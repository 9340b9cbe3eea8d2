/*
 * Shows a home-page list built from a copy of the course rows plus one optional trailing partner
 * row. getCount adds a slot for the partner row when the partner list is non-empty, and
 * getItemViewType sorts each position into partner, section header or course. getView reuses or
 * inflates a view for that kind, binds the row's data and sets its click action. A header click
 * posts an RxBus event, a course click opens a detail screen through ARouter, and the partner row
 * pages its entries two at a time through GridViews backed by MyGridViewAdapter inside a
 * ViewPager.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wb.baselib.adapter.MyViewPagerAdapter;
import com.wb.baselib.rx.RxBus;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.rxbus.RxCourseListFragmentInitBean;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.CourseListData;
import ly.rrnjnx.com.module_basic.bean.ProductListBean;
import ly.rrnjnx.com.module_basic.bean.SubBannerListBean;
import ly.rrnjnx.com.module_basic.ui.HzSchoolActivity;
import ly.rrnjnx.com.module_basic.utils.MainUtils;

public class IndexCourseAdapter extends BaseAdapter {
    /**
     * The ordinals serve as view type values: HEADER is 0, COURSE_ITEM is 1 and PARTNER is 2.
     */
    enum ItemType {
        HEADER,
        COURSE_ITEM,
        PARTNER
    }

    private List<CourseListData> dataList;
    private List<SubBannerListBean> partnerList;

    public IndexCourseAdapter(List<CourseListData> courseDatas, List<SubBannerListBean> partnerList) {
        // Both lists are copied into new ArrayLists, so later changes to the caller's lists do not
        // change the row count or content.
        this.dataList = new ArrayList<>(courseDatas);
        this.partnerList = new ArrayList<>(partnerList);
    }

    @Override
    public int getCount() {
        // Example: 5 course rows and 3 partners give 6 rows, and 5 course rows with an empty
        // partner list give 5.
        return dataList.size() + (MainUtils.isEmptyList(partnerList) ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The partner test must run first, because with partners present the last position equals
        // dataList.size(), and dataList.get would be out of range there.
        if (position == getCount() - 1 && !MainUtils.isEmptyList(partnerList)) {
            return ItemType.PARTNER.ordinal();
        } else if (!TextUtils.isEmpty(dataList.get(position).headerName)) {
            return ItemType.HEADER.ordinal();
        } else {
            return ItemType.COURSE_ITEM.ordinal();
        }
    }

    @Override
    public Object getItem(int position) {
        // Binding reads dataList directly, so this returns no row object.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // BaseAdapter's default view type count is 1, so a recycled view may belong to another row
        // kind, and the instanceof checks on the tag decide whether it can be reused.
        if (getItemViewType(i) == ItemType.HEADER.ordinal()) {
            final HeaderViewHolder viewHolder;
            if (view != null && view.getTag() instanceof HeaderViewHolder) {
                viewHolder = (HeaderViewHolder) view.getTag();
            } else {
                viewHolder = new HeaderViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_index_header, null);
                viewHolder.layout = (RelativeLayout) view.findViewById(R.id.more_rel);
                viewHolder.headerTv = (TextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            }
            final CourseListData data = dataList.get(i);
            viewHolder.headerTv.setText(data.headerName);
            // The listener is set on every bind so that a recycled header acts for the row it now
            // shows.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // headerType 0 and 1 post different list keys, and any other value makes the
                    // click do nothing.
                    if(data.headerType == 0)
                    RxBus.getDefault().post(new RxCourseListFragmentInitBean("latest_live"));
                    else if(data.headerType == 1)
                    RxBus.getDefault().post(new RxCourseListFragmentInitBean("weike"));
                }
            });
        } else if (getItemViewType(i) == ItemType.COURSE_ITEM.ordinal()) {
            final CourseListData data = dataList.get(i);
            ReCentItemHolder viewHolder;
            if (view != null && view.getTag() instanceof ReCentItemHolder) {
                viewHolder = (ReCentItemHolder) view.getTag();
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_home_recent_item, null);
                viewHolder = new ReCentItemHolder();
                viewHolder.vip_num_tv = (TextView) view.findViewById(R.id.vip_num_tv);
                viewHolder.vip_price_tv = (TextView) view.findViewById(R.id.vip_price_tv);
                viewHolder.vip_title = (TextView) view.findViewById(R.id.vip_title);
                viewHolder.vip_img = (ImageView) view.findViewById(R.id.vip_img);
                viewHolder.teacher_tv = (TextView) view.findViewById(R.id.teacher_tv);
                viewHolder.course_yy_tv = (TextView) view.findViewById(R.id.course_yy_tv);

                view.setTag(viewHolder);
            }
            viewHolder.teacher_tv.setText("主讲老师：" + data.getTeacher_name());
            viewHolder.vip_title.setText(data.getName());
            // Both branches set the visibility and the colour, because a recycled view keeps the
            // state of the previous row. "1" shows the free label in green and hides course_yy_tv,
            // and any other value shows the price with a 元 suffix in red.
            if ("1".equals(data.getIs_free())) {
                viewHolder.vip_price_tv.setText("免费");
                viewHolder.course_yy_tv.setVisibility(View.GONE);
                viewHolder.vip_price_tv.setTextColor(viewGroup.getContext().getResources().getColor(R.color.material_green));
            } else {
                viewHolder.course_yy_tv.setVisibility(View.VISIBLE);
                viewHolder.vip_price_tv.setText(data.getPrice() + "元");
                viewHolder.vip_price_tv.setTextColor(viewGroup.getContext().getResources().getColor(R.color.red));
            }
            viewHolder.vip_num_tv.setText("学习人数：" + data.getView_num());
            GlideUtils.getInstance().setCommonPhoto(viewHolder.vip_img, R.drawable.list_qst, viewGroup.getContext(), data.getImage_url(), false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "3" opens the tao_info route with the id, name, price and image. Every
                    // other type opens class_info with only course_id.
                    if ("3".equals(data.getType())) {
                        ARouter.getInstance()
                                .build("/course/tao_info")
                                .withString("id", data.getId())
                                .withString("name", data.getName())
                                .withString("price", data.getPrice())
                                .withString("pic", data.getImage_url())
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/course/class_info").withString("course_id", data.getId()).navigation();
                    }
                }
            });
        } else {
            // The partner row uses the list's context both for inflation and for the more_rel
            // navigation below.
            final Context mContext = viewGroup.getContext();
            LbViewHolder viewHolder;
            if (view != null && view.getTag() instanceof LbViewHolder) {
                viewHolder = (LbViewHolder) view.getTag();

            } else {
                // The ViewPager pages are built only when the view is first inflated. This is
                // enough because partnerList is set once in the constructor and is not changed
                // afterwards.
                viewHolder = new LbViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.main_home_lbview_layout, null);
                viewHolder.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
                viewHolder.more_rel = (RelativeLayout) view.findViewById(R.id.more_rel);
                viewHolder.points = (LinearLayout) view.findViewById(R.id.points);
                view.setTag(viewHolder);
                LayoutInflater mGridInflater = LayoutInflater.from(mContext);
                List<ProductListBean> proList = new ArrayList<ProductListBean>();
                for (int i1 = 0; i1 < partnerList.size(); i1++) {
                    proList.add(new ProductListBean(partnerList.get(i1).getName(), partnerList.get(i1).getApp_img_url(), partnerList.get(i1).app_link_url));
                }
                // Two partners share each page. For example, 5 partners give ceil(2.5) = 3 pages,
                // holding 2, 2 and 1 entries.
                int pageCount = (int) Math.ceil(proList.size() * 1.0 / 2);
                //每页的数据和分页控制器
                List<View> mPagerList = new ArrayList<View>();
                //初始化
                for (int x = 0; x < pageCount; x++) {
                    //每一个页面
                    GridView gridView = (GridView) mGridInflater.inflate(R.layout.main_gridview_layout, viewHolder.viewPager, false);
                    // Each grid gets the whole proList together with its page index x and page
                    // size 2, and MyGridViewAdapter picks out entries 2x and 2x+1.
                    gridView.setAdapter(new MyGridViewAdapter(mContext, proList, x, 2));
                    mPagerList.add(gridView);
                }

                viewHolder.viewPager.setAdapter(new MyViewPagerAdapter(mPagerList));
                // The row is hidden when no entries were produced, so no empty pager is shown.
                if (proList.isEmpty()) {
                    view.setVisibility(View.GONE);
                }
            }
            // Tapping more_rel opens HzSchoolActivity with the captured context.
            viewHolder.more_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToActivityUtil.toNextActivity(mContext, HzSchoolActivity.class);
                }
            });
        }
        return view;
    }

    /**
     * Each holder caches the child views of one row kind, and the holder's class stored in the tag
     * identifies which layout the view holds.
     */
    static class LbViewHolder {
        ViewPager viewPager;
        RelativeLayout more_rel;
        LinearLayout points;
    }

    static class ReCentItemHolder {
        TextView vip_num_tv;
        TextView course_yy_tv;
        TextView teacher_tv;
        TextView vip_price_tv;
        ImageView vip_img;
        TextView vip_title;
    }

    static class HeaderViewHolder {
        public TextView headerTv;
        public RelativeLayout layout;
    }
}
