/*
 * Binds course rows for a branch school's list and keeps each row's views in a Holder stored as
 * the view's tag, so a recycled row skips findViewById. The rows themselves are held by
 * RowsAdapter, and QualityCourseListAdapter reuses these rows for boutique courses.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.utils.GlideUtils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.CourseListData;

/** The courses of a branch school, in rows of main_home_recent_item: picture, title, teacher, price (or 免费) and learners. */
public class FenYuanAdapter extends RowsAdapter<CourseListData> {

    /**
     * The wildcard lets a list of a CourseListData subtype, such as the boutique course beans, be
     * passed straight through.
     */
    public FenYuanAdapter(Context context, List<? extends CourseListData> list) {
        super(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view whose tag is not a Holder is inflated afresh, so the cast below cannot
        // fail.
        if (view == null || !(view.getTag() instanceof Holder)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_home_recent_item, parent, false);
            view.setTag(new Holder(view));
        }
        Holder holder = (Holder) view.getTag();
        Context context = parent.getContext();
        CourseListData d = getItem(position);
        holder.title.setText(d.getName());
        holder.teacher.setText("主讲老师：" + d.getTeacher_name());
        // Text and colour are set in both branches because a recycled row keeps the previous
        // course's colour. For example, is_free "0" with price "99" shows "99元" in red.
        if ("1".equals(d.getIs_free())) {
            holder.price.setText("免费");
            holder.price.setTextColor(context.getResources().getColor(R.color.material_green));
        } else {
            holder.price.setText(d.getPrice() + "元");
            holder.price.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The booking label is hidden on every bind, since this adapter never shows it.
        holder.booked.setVisibility(View.GONE);
        holder.learners.setText("学习人数：" + d.getView_num());
        GlideUtils.getInstance().setCommonPhoto(holder.image, R.drawable.list_qst, context, d.getImage_url(), false);
        return view;
    }

    private static class Holder {
        final TextView title;
        final TextView teacher;
        final TextView price;
        final TextView booked;
        final TextView learners;
        final ImageView image;

        Holder(View view) {
            title = view.findViewById(R.id.vip_title);
            teacher = view.findViewById(R.id.teacher_tv);
            price = view.findViewById(R.id.vip_price_tv);
            booked = view.findViewById(R.id.course_yy_tv);
            learners = view.findViewById(R.id.vip_num_tv);
            image = view.findViewById(R.id.vip_img);
        }
    }
}
