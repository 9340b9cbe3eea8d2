/*
 * Renders comment rows showing the commenter's round avatar, name, content and time, plus a rating
 * made of five star images. Each recycled row first has stars two to five made visible again. It
 * then has them hidden from the top down to match the comment's star_num text. The name and avatar
 * come from the comment's user_info and the rest from the comment itself.
 */
package com.example.module_course.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.module_course.bean.CommentBean;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class CommentAdapter extends BaseAdapter {

    private List<CommentBean.CommentListBean> comment_list;

    public CommentAdapter(List<CommentBean.CommentListBean> comment_list){
        this.comment_list=comment_list;
    }

    @Override
    public int getCount() {
        return comment_list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            // The row's child views are looked up once here and kept in the holder, so recycled
            // rows skip the findViewById calls.
            convertView=convertView.inflate(Utils.getContext(), R.layout.comment_item,null);
            holder.commentUserImage=convertView.findViewById(R.id.comment_user_image);
            holder.commentUserName=convertView.findViewById(R.id.comment_user_name);
            holder.commentUserContent=convertView.findViewById(R.id.comment_user_content);
            holder.commentUserTime=convertView.findViewById(R.id.comment_user_time);
            holder.comment_one=convertView.findViewById(R.id.comment_one);
            holder.comment_two=convertView.findViewById(R.id.comment_two);
            holder.comment_three=convertView.findViewById(R.id.comment_three);
            holder.comment_four=convertView.findViewById(R.id.comment_four);
            holder.comment_five=convertView.findViewById(R.id.comment_five);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // 复用的条目先恢复全部星星
        holder.comment_two.setVisibility(View.VISIBLE);
        holder.comment_three.setVisibility(View.VISIBLE);
        holder.comment_four.setVisibility(View.VISIBLE);
        holder.comment_five.setVisibility(View.VISIBLE);
        // star_num is compared as text, so it must not be null. "1" to "4" hide every star above
        // that count; for example "3" hides four and five and leaves three showing. "5" or any
        // other value, such as "0", keeps all five visible. comment_one is never hidden, so at
        // least one star always shows.
        String star_num=comment_list.get(position).getStar_num();
        if(star_num.equals("1")){
            holder.comment_two.setVisibility(View.GONE);
            holder.comment_three.setVisibility(View.GONE);
            holder.comment_four.setVisibility(View.GONE);
            holder.comment_five.setVisibility(View.GONE);
        }else if(star_num.equals("2")){
            holder.comment_three.setVisibility(View.GONE);
            holder.comment_four.setVisibility(View.GONE);
            holder.comment_five.setVisibility(View.GONE);

        }else if(star_num.equals("3")){
            holder.comment_four.setVisibility(View.GONE);
            holder.comment_five.setVisibility(View.GONE);

        }else if(star_num.equals("4")){
            holder.comment_five.setVisibility(View.GONE);

        }else if(star_num.equals("5")){

        }

        // getUser_info() is read directly here and on the next line, so each comment needs a
        // non-null user_info.
        GlideUtils.getInstance().setRoundPhoto(holder.commentUserImage,R.drawable.user_tx_qst,Utils.getContext(),comment_list.get(position).getUser_info().getAvatar());
        holder.commentUserName.setText(comment_list.get(position).getUser_info().getName());
        holder.commentUserContent.setText(comment_list.get(position).getContent());
        holder.commentUserTime.setText(comment_list.get(position).getCreate_time());
        return convertView;
    }
    /**
     * Kept as the row's tag so a recycled row reuses its looked-up views instead of searching
     * again.
     */
    class ViewHolder{
        ImageView commentUserImage,comment_one,comment_two,comment_three,comment_four,comment_five;
        TextView commentUserName,commentUserContent,commentUserTime;
    }
}
