package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.utils.GlideUtils;

import ly.rrnjnx.com.module_basic.R;

/** A course row of main_home_recent_item: picture, title, teacher, price (or 免费) and learners. */
class CourseRowHolder {
    final TextView title;
    final TextView teacher;
    final TextView price;
    final TextView booked;
    final TextView learners;
    final ImageView image;

    private CourseRowHolder(View view) {
        title = view.findViewById(R.id.vip_title);
        teacher = view.findViewById(R.id.teacher_tv);
        price = view.findViewById(R.id.vip_price_tv);
        booked = view.findViewById(R.id.course_yy_tv);
        learners = view.findViewById(R.id.vip_num_tv);
        image = view.findViewById(R.id.vip_img);
    }

    static View bind(View view, ViewGroup parent, String name, String teacherName, String isFree, String priceText,
                     String viewNum, String imageUrl) {
        if (view == null || !(view.getTag() instanceof CourseRowHolder)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_home_recent_item, parent, false);
            view.setTag(new CourseRowHolder(view));
        }
        CourseRowHolder holder = (CourseRowHolder) view.getTag();
        Context context = parent.getContext();
        holder.title.setText(name);
        holder.teacher.setText("主讲老师：" + teacherName);
        if ("1".equals(isFree)) {
            holder.price.setText("免费");
            holder.price.setTextColor(context.getResources().getColor(R.color.material_green));
        } else {
            holder.price.setText(priceText + "元");
            holder.price.setTextColor(context.getResources().getColor(R.color.red));
        }
        holder.booked.setVisibility(View.GONE);
        holder.learners.setText("学习人数：" + viewNum);
        GlideUtils.getInstance().setCommonPhoto(holder.image, R.drawable.list_qst, context, imageUrl, false);
        return view;
    }
}
