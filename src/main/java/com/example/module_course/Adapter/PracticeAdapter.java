/*
 * Feeds an expandable list with practice chapters as groups and each chapter's sections as
 * children, reading both directly from the list given to the constructor. Group rows show the
 * chapter's order name and name. Child rows show the section's order name and name plus its
 * question count. Both row kinds are recycled through holders stored as view tags.
 */
package com.example.module_course.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.module_course.bean.PracticeBean;

import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class PracticeAdapter extends BaseExpandableListAdapter {

    /**
     * Indexed by group position on every call, so its size is the number of groups.
     */
    private List<PracticeBean.ChapterListBean> chapter_list;
    private Context mContext;
    public PracticeAdapter(List<PracticeBean.ChapterListBean> chapter_list, Context context){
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
        // getChild() must return a non-null list for each chapter, since its size is read
        // directly; an empty list gives a group with no children.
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
        // IDs are just positions here, and false tells the list they may change when the data
        // changes.
        return false;
    }

    //获取父item的view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParViewHolder holder=null;
        if (convertView==null){
            holder=new ParViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.pracitce_par_item,null);
            holder.parentTitle= convertView.findViewById(R.id.pracctice_par_title);
            convertView.setTag(holder);
        }else {
            holder= (ParViewHolder) convertView.getTag();
        }
        // A full-width colon joins order_name and name, for example "第一章：X".
        holder.parentTitle.setText(chapter_list.get(groupPosition).getOrder_name() + "：" + chapter_list.get(groupPosition).getName());
        return convertView;
    }

    //获取子item的view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder=null;
        if (convertView==null){
            holder=new ChildViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.practice_child_item,null);
            holder.childTitle=convertView.findViewById(R.id.practice_child_title);
            convertView.setTag(holder);
        }else {
            holder= (ChildViewHolder) convertView.getTag();
        }
        // Builds "order_name：name（共N题）"; for example order_name "1", name "X" and question_count
        // 10 give "1：X（共10题）".
        holder.childTitle.setText(chapter_list.get(groupPosition).getChild().get(childPosition).getOrder_name()+"："+chapter_list.get(groupPosition).getChild().get(childPosition).getName()+"（共"+chapter_list.get(groupPosition).getChild().get(childPosition).getQuestion_count()+"题）");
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
     * Only the title view is kept, since the child row sets nothing else.
     */
    class ChildViewHolder{
        TextView childTitle;
    }
}
