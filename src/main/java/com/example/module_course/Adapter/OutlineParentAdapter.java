/*
 * Feeds an expandable list with course chapters as groups and each chapter's lessons as children,
 * reading both straight from the list passed to the constructor by group and child position. Group
 * rows show "order_name：name". A child row first shows or hides its listen label and time line
 * from is_free and start_time. It then picks a title prefix and icon from sub_type. For two sub
 * types, that choice also compares the parsed start_time with the current clock. Both row kinds
 * are recycled through holders stored as view tags.
 */
package com.example.module_course.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module_course.bean.OutlineBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class OutlineParentAdapter extends BaseExpandableListAdapter {

    private List<OutlineBean.ChapterListBean> chapter_list;
    private Context mContext;
    /**
     * Pattern used to parse start_time for live-type lessons. A start_time in any other layout
     * raises ParseException, and the title is then left unchanged.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public OutlineParentAdapter(List<OutlineBean.ChapterListBean> chapter_list, Context context){
        this.chapter_list=chapter_list;
        this.mContext=context;
    }

    //获取父条目数量
    @Override
    public int getGroupCount() {
        return chapter_list.size();
    }

    //获取当前父条目下的子条目的数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // getChild() must return a non-null list for every chapter; an empty list gives a chapter
        // that expands to nothing.
        return chapter_list.get(groupPosition).getChild().size();
    }

    //获取当前父条目的数据
    @Override
    public Object getGroup(int groupPosition) {
        return chapter_list.get(groupPosition);
    }

    //得到子item需要关联的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapter_list.get(groupPosition).getChild().get(childPosition);
    }

    //得到父item的ID
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //得到子item的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //设置子item组件是否独立存在
    @Override
    public boolean hasStableIds() {
        // IDs here are just positions, and returning false tells the list not to rely on them
        // staying the same when the data changes.
        return false;
    }

    //获取父item的view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParViewHolder holder=null;
        if (convertView==null){
            holder=new ParViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.class_outline_par_item,null);
            holder.parentTitle=convertView.findViewById(R.id.outline_title);
            convertView.setTag(holder);
        }else {
            holder= (ParViewHolder) convertView.getTag();
        }
        // A full-width colon joins the two parts; order_name "第一章" with name "X" gives "第一章：X".
        holder.parentTitle.setText(chapter_list.get(groupPosition).getOrder_name() + "：" + chapter_list.get(groupPosition).getName());
        return convertView;
    }

    //获取子item的view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder=null;
        if (convertView==null){
            holder=new ChildViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.class_outline_child_item,null);
            holder.childImage=convertView.findViewById(R.id.video_icon);
            holder.childTitle=convertView.findViewById(R.id.outline_child_title);
            holder.childTime=convertView.findViewById(R.id.outline_child_time);
            holder.listen=convertView.findViewById(R.id.listen);
            holder.outline_layout=convertView.findViewById(R.id.outline_layout);
            convertView.setTag(holder);
        }else {
            holder= (ChildViewHolder) convertView.getTag();
        }

        // is_free "1" always shows the listen label and the time container. Any other value hides
        // the label and lets the container depend on the start time below.
        if (chapter_list.get(groupPosition).getChild().get(childPosition).getIs_free().equals("1")){
            holder.listen.setVisibility(View.VISIBLE);
            holder.outline_layout.setVisibility(View.VISIBLE);
            // A start_time beginning with "0000" counts as having no schedule, so the time text is
            // hidden.
            if(chapter_list.get(groupPosition).getChild().get(childPosition).getStart_time().startsWith("0000")){
                holder.childTime.setVisibility(View.GONE);
            }else {
                holder.childTime.setVisibility(View.VISIBLE);
                // Only the part of end_time after its first space is appended. An end_time in
                // "yyyy-MM-dd HH:mm:ss" form thus adds just "HH:mm:ss" after the full start_time.
                // With no space, or a space at index 0, the text is not set and keeps whatever it
                // showed before. end_time must be non-null, since indexOf runs before the
                // emptiness check.
                int endTime=chapter_list.get(groupPosition).getChild().get(childPosition).getEnd_time().indexOf(" ");
                if(!TextUtils.isEmpty(chapter_list.get(groupPosition).getChild().get(childPosition).getEnd_time())&&endTime>0){
                   holder.childTime.setText(chapter_list.get(groupPosition).getChild().get(childPosition).getStart_time() + " " + chapter_list.get(groupPosition).getChild().get(childPosition).getEnd_time().substring(endTime + 1));
                }
            }
        }else {
            holder.listen.setVisibility(View.GONE);
            if(chapter_list.get(groupPosition).getChild().get(childPosition).getStart_time().startsWith("0000")){
                holder.childTime.setVisibility(View.GONE);
                // For a non-free lesson with no schedule, the whole time container is hidden as
                // well as the text.
                holder.outline_layout.setVisibility(View.GONE);
            }else{
                holder.outline_layout.setVisibility(View.VISIBLE);
                holder.childTime.setVisibility(View.VISIBLE);
                int endTime=chapter_list.get(groupPosition).getChild().get(childPosition).getEnd_time().indexOf(" ");
                if(!TextUtils.isEmpty(chapter_list.get(groupPosition).getChild().get(childPosition).getEnd_time())&&endTime>0){
                    holder.childTime.setText(chapter_list.get(groupPosition).getChild().get(childPosition).getStart_time()+" "+chapter_list.get(groupPosition).getChild().get(childPosition).getEnd_time().substring(endTime+1));
                }
            }
        }

        // Same child entry as above, read once for the title and icon choice.
        OutlineBean.ChapterListBean.ChildBean childBean=chapter_list.get(groupPosition).getChild().get(childPosition);

        String subType = childBean.getSub_type();
        // sub_type must be non-null. For these two values, a start_time later than now gives the
        // 【预告】 prefix, and a past or present one gives 【直播】. Both use the zb_img icon.
        if (subType.equals("zhibo") || subType.equals("yugao")) {
            try {
                if (dateFormat.parse(childBean.getStart_time()).getTime() > System.currentTimeMillis()){
                    holder.childTitle.setText("【预告】"+childBean.getName());
                } else {
                    holder.childTitle.setText("【直播】"+childBean.getName());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.childImage.setImageResource(R.drawable.zb_img);
        } else if (subType.equals("weike")) {
            holder.childTitle.setText("【录播】"+childBean.getName());
            holder.childImage.setImageResource(R.drawable.db_img);
        } else {
            holder.childTitle.setText("【回放】"+childBean.getName());
            holder.childImage.setImageResource(R.drawable.hf_img);
        }
        return convertView;
    }
    //设置子item是否可以响应用户的点击事件
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //可以响应
        return true;
    }
    class ParViewHolder{
        TextView parentTitle;
    }

    /**
     * Holder stored as the child row's tag so recycled rows keep their five looked-up views.
     */
    class ChildViewHolder{
        ImageView childImage;
        TextView childTitle,childTime,listen;
        LinearLayout outline_layout;
    }
}
