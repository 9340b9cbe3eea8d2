/*
 * Binds a list of course entries to list-view rows, each showing an image, a title, a learner
 * count, a teacher name and a free-or-price label. The list is kept by reference and read on every
 * getCount and getView call, so changes to it appear once the owning view refreshes. getView
 * reuses recycled rows through a ViewHolder stored in each row's tag. A click on a row passes that
 * course's id to the listener given to setOnItemClickListener.
 */
package com.example.module_course.Adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module_course.bean.WeiClassBean;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class WeiClassAdapter extends BaseAdapter{
    private List<WeiClassBean.CourseWeiList> course_list;
    private OnItemClickListener mOnItemClickListener;
    public WeiClassAdapter(List<WeiClassBean.CourseWeiList> lists)
    {
        course_list = lists;

    }
    @Override
    public int getCount() {
        return course_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer; getView reads the course entries straight from
        // the list by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; a reused row takes the holder back from its tag instead of
        // calling findViewById again.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = View.inflate(Utils.getContext(), R.layout.weiclass_item, null);
            viewHolder.layout = ((LinearLayout)convertView.findViewById(R.id.class_layout));
            viewHolder.classImage=((ImageView)convertView.findViewById(R.id.class_image));
            viewHolder.classTitle=((TextView)convertView.findViewById(R.id.class_title));
            viewHolder.lookNum=((TextView)convertView.findViewById(R.id.look_num));
            viewHolder.teacherName=((TextView)convertView.findViewById(R.id.teacher_name));
            viewHolder.isFree=((TextView)convertView.findViewById(R.id.isfree));
            viewHolder.price=((TextView)convertView.findViewById(R.id.price));
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        GlideUtils.getInstance().setCommonPhoto(viewHolder.classImage,R.drawable.zw_image,Utils.getContext(),course_list.get(position).getImage_url(),false);
        viewHolder.classTitle.setText(course_list.get(position).getName());
        // Every field is written on each bind, in both branches, because a recycled row still
        // shows the previous course's values; a missing view count is shown as 0.
        if (course_list.get(position).getView_num()==null)
        {
            viewHolder.lookNum.setText("学习人数："+"0");
        }else
        {
            viewHolder.lookNum.setText("学习人数："+course_list.get(position).getView_num());
        }
        if (course_list.get(position).getTeacher_name()==null)
        {
            viewHolder.teacherName.setText("教师姓名："+"");
        }else {
            viewHolder.teacherName.setText("教师姓名："+course_list.get(position).getTeacher_name());
        }
        // Only the exact string "1" counts as free, which hides isFree and shows a green 免费; any
        // other value, e.g. "0" with price "99", shows isFree and a red "99元".
        if (course_list.get(position).getIs_free().equals("1"))
        {
            viewHolder.isFree.setVisibility(View.GONE);
            viewHolder.price.setTextColor(Color.GREEN);
            viewHolder.price.setText("免费");
        }
        else
        {
            viewHolder.isFree.setVisibility(View.VISIBLE);
            viewHolder.price.setTextColor(Color.RED);
            viewHolder.price.setText(course_list.get(position).getPrice()+"元");
        }
        // A new listener is set on each bind so it captures this row's current position;
        // mOnItemClickListener is read only when the click happens, so setting it after the list
        // is shown still takes effect.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,course_list.get(position).getId());
            }
        });
        return convertView;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String id);
    }

    /**
     * Caches one row's child views and lives in that row's tag for as long as the row is recycled.
     */
    public class ViewHolder
    {
        LinearLayout layout;
        ImageView classImage;   //课程图片
        TextView classTitle;//课程名称
        TextView lookNum;//学习人数
        TextView teacherName;//老师名称
        TextView isFree,price;//价格
    }
}
