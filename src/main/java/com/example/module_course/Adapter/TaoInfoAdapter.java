/*
 * Renders course rows from a course-info list with a cover image, title, learner count, teacher
 * name, and either a free label or a price. Each recycled row is refilled from the course at its
 * position. A click on the row's layout passes only the course id to the OnItemClickListener, and
 * only when that listener was set before the row was drawn.
 */
package com.example.module_course.Adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module_course.bean.TaoInfoBean;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class TaoInfoAdapter extends BaseAdapter {
    /**
     * Read by position on every getView, so its size is the row count.
     */
    private List<TaoInfoBean.CourseListBean> course_list;
    private TaoInfoAdapter.OnItemClickListener mOnItemClickListener;


    public TaoInfoAdapter(List<TaoInfoBean.CourseListBean> course_list){
        this.course_list=course_list;
    }
    @Override
    public int getCount() {
        return course_list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=convertView.inflate(Utils.getContext(), R.layout.live_class_hf_item,null);
            holder.layout=convertView.findViewById(R.id.hf_class_layout);
            holder.classImage=convertView.findViewById(R.id.hf_class_image);
            holder.classTitle=convertView.findViewById(R.id.hf_class_title);
            holder.lookNum=convertView.findViewById(R.id.hf_look_num);
            holder.teacherName=convertView.findViewById(R.id.hf_teacher_name);
            holder.isFree=convertView.findViewById(R.id.hf_isfree);
            holder.price=convertView.findViewById(R.id.hf_price);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        GlideUtils.getInstance().setCommonPhoto(holder.classImage,R.drawable.zw_image, Utils.getContext(),course_list.get(position).getImage_url(),false);
        holder.classTitle.setText(course_list.get(position).getName());
        // A null view_num shows 0, so the label reads "学习人数：0" instead of ending in "null".
        if(course_list.get(position).getView_num()==null){
            holder.lookNum.setText("学习人数："+0);
        }else {
            holder.lookNum.setText("学习人数："+course_list.get(position).getView_num());
        }
        // A null teacher name leaves the label with nothing after it.
        if(course_list.get(position).getTeacher_name()==null){
            holder.teacherName.setText("教师姓名：");
        }else {
            holder.teacherName.setText("教师姓名："+course_list.get(position).getTeacher_name());
        }
        // is_free must be non-null. "1" hides the isFree view and shows "免费" in green. Any other
        // value shows isFree and the red price with "元" appended, so price "99" gives "99元".
        if(course_list.get(position).getIs_free().equals("1")){
            holder.isFree.setVisibility(View.GONE);
            holder.price.setTextColor(Color.GREEN);
            holder.price.setText("免费");
        }else {
            holder.isFree.setVisibility(View.VISIBLE);
            holder.price.setTextColor(Color.RED);
            holder.price.setText(course_list.get(position).getPrice()+"元");
        }

        // Rows drawn before setOnItemClickListener stay unclickable until redrawn. Each redraw
        // replaces the handler, so a recycled row reports its current course.
        if(mOnItemClickListener != null)
        {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is passed, unlike the wider callback used for the course list
                    // rows.
                    mOnItemClickListener.onItemClick(v, course_list.get(position).getId());
                }
            });
        }
        return convertView;
    }
    public class ViewHolder{
        ImageView classImage;
        TextView classTitle,lookNum,teacherName,isFree,price;
        LinearLayout layout;
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, String id);
    }

    public void setOnItemClickListener(TaoInfoAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
