/*
 * Binds a teacher's course sale records to list rows showing cover image, title, creation time, a
 * one-character marker and either a green free label or a red price. Rows reuse inflated views
 * through a ViewHolder stored as the row's tag, and tapping a row's layout passes the entry's id
 * to the listener from setOnItemClickListener.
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
import ly.rrnjnx.com.module_basic.bean.TeacherEarningBean;

/**收益详情Adapter
 */

public class TeacherEarningAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; it must be non-null since getCount and getView call it
     * directly.
     */
    private List<TeacherEarningBean.CourseListBean> course_list;
    public TeacherEarningAdapter(List<TeacherEarningBean.CourseListBean> course_list){
        this.course_list = course_list;
    }
    @Override
    public int getCount() {
        return course_list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Only a freshly inflated row looks up its children; recycled rows take them from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(Utils.getContext(), R.layout.teacher_earning_item, null);
            holder.layout = (LinearLayout) view.findViewById(R.id.hf_class_layout);
            holder.time = (TextView) view.findViewById(R.id.earning_time);
            holder.classImage = (ImageView) view.findViewById(R.id.hf_class_image);
            holder.classTitle = (TextView) view.findViewById(R.id.hf_class_title);
            holder.isFree = (TextView) view.findViewById(R.id.hf_isfree);
            holder.price = (TextView) view.findViewById(R.id.hf_price);
            holder.tv_tk = (TextView) view.findViewById(R.id.tv_tk);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GlideUtils.getInstance().setCommonPhoto(holder.classImage, R.drawable.zw_img, Utils.getContext()
                , course_list.get(i).getImage_url(), false);
        holder.classTitle.setText(course_list.get(i).getName());
        holder.time.setText(course_list.get(i).getCreate_time());
        // getIs_tk() equal to 1 shows 推; any other value, including 0, shows 做. Both branches set
        // the text, so a recycled row never keeps the previous record's marker.
        if(course_list.get(i).getIs_tk()==1){
            holder.tv_tk.setText("推");
        }else{
            holder.tv_tk.setText("做");
        }
        // Only the exact string "1" is free, and getIs_free() must be non-null; otherwise the
        // price is shown in red with 元 appended, e.g. 30 becomes "30元".
        if(course_list.get(i).getIs_free().equals("1")){
            holder.isFree.setVisibility(View.GONE);
            holder.price.setTextColor(Color.GREEN);
            holder.price.setText("免费");
        }else{
            holder.isFree.setVisibility(View.VISIBLE);
            holder.price.setTextColor(Color.RED);
            holder.price.setText(course_list.get(i).getPrice() + "元");
        }
        // The handler is reattached on each bind so the captured position i matches the row now
        // shown; if no listener was set beforehand, rows get no new handler.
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
        TextView isFree;
        TextView price;
        TextView time;
        TextView tv_tk;
    }
}
