/*
 * Binds a list of course entries to list rows, each showing a cover image, a title and either a
 * green free label or a red price. Inflated rows are reused through a ViewHolder kept as the row's
 * tag, and a tap on a row's layout hands the entry's id to the listener set by
 * setOnItemClickListener.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.TeacherCourseBean;

/**直播课Adapter
 */

public class TeacherCourseAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, and must be non-null because getCount and getView read it
     * directly.
     */
    private List<TeacherCourseBean.CourseListBean> course_list;
    public TeacherCourseAdapter(List<TeacherCourseBean.CourseListBean> course_list){
        this.course_list = course_list;
    }
    @Override
    public int getCount() {
        return course_list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the course entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // With no recycled row, the layout is inflated and its children are looked up once and
        // cached in the holder.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(Utils.getContext(), R.layout.teacher_course_item, null);
            holder.layout = (LinearLayout) view.findViewById(R.id.hf_class_layout);
            holder.classImage = (ImageView) view.findViewById(R.id.hf_class_image);
            holder.classTitle = (TextView) view.findViewById(R.id.hf_class_title);
            holder.isFree = (TextView) view.findViewById(R.id.hf_isfree);
            holder.price = (TextView) view.findViewById(R.id.hf_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GlideUtils.getInstance().setCommonPhoto(holder.classImage, R.drawable.zw_img, Utils.getContext()
                , course_list.get(i).getImage_url(), false);
        holder.classTitle.setText(course_list.get(i).getName());
        // getIs_free() must be non-null; only the exact string "1" counts as free, and any other
        // value shows the price, so a price of 30 appears as "30元" in red.
        if(course_list.get(i).getIs_free().equals("1")){
            holder.isFree.setVisibility(View.GONE);
            holder.price.setTextColor(Color.GREEN);
            holder.price.setText("免费");
        }else{
            holder.isFree.setVisibility(View.VISIBLE);
            holder.price.setTextColor(Color.RED);
            holder.price.setText(course_list.get(i).getPrice() + "元");
        }
        // Rows bound while no listener is set get no click handler; otherwise the handler is set
        // again on each bind, so a recycled row reports the id at its current position i.
        if (mOnItemClickListener != null) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, course_list.get(i).getId());
                }
            });
        }
        return view;
    }
    //创建自定义接口
    public interface OnItemClickListener
    {
        void onItemClick(View view, String itemid);
    }
    private OnItemClickListener mOnItemClickListener;
    //设置Item的点击事件
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;

    }
    public class ViewHolder {
        LinearLayout layout;
        ImageView classImage;
        TextView classTitle;
        TextView lookNum;
        TextView teacherName;
        TextView isFree;
        TextView price;
    }
}
