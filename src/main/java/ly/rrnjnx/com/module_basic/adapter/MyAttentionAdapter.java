/*
 * Lists followed teachers with an avatar, a name and a button, reusing convertView through a
 * ViewHolder stored in its tag. A button press is passed to an optional OnBtnClickListener with
 * the position and teacher id. A tap on the row itself opens the teacher_info route for that
 * teacher through ARouter.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.MyAttentionBean;

public class MyAttentionAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so the caller's edits show up after the adapter is told its
     * data changed.
     */
    List<MyAttentionBean.TeacherListBean> list;
    private Context mContext;
    private MyAttentionAdapter.OnBtnClickListener mOnBtnClickListener;

    public MyAttentionAdapter(List<MyAttentionBean.TeacherListBean> list,Context mContext){
        this.list=list;
        this.mContext=mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        View view;
        // There is only one view type, so any non-null convertView carries a ViewHolder tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            view=View.inflate(mContext, R.layout.main_my_attention_item,null);
            viewHolder.imageView=(ImageView) view.findViewById(R.id.attention_pic);
            viewHolder.name=(TextView)view.findViewById(R.id.attention_name);
            viewHolder.button=(Button)view.findViewById(R.id.attention_btn);
            view.setTag(viewHolder);
        }else {
            view=convertView;
            viewHolder=(ViewHolder)view.getTag();
        }
        // The avatar is loaded with the application context from Utils instead of mContext.
        GlideUtils.getInstance().setRoundPhoto(viewHolder.imageView, R.drawable.user_tx_qst, Utils.getContext(),list.get(position).getMiddle_img());

        viewHolder.name.setText(list.get(position).getName());

        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener field is read when the click happens, so a listener set after the
               // rows are bound still receives the clicks, and with none set the button does
               // nothing.
               if (mOnBtnClickListener!=null){
                    mOnBtnClickListener.onItemClick(position,list.get(position).getId());
               }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The teacher id is read through getItem and put into a Bundle under "teacher_id"
                // for the route.
                bundle.putString("teacher_id", ((MyAttentionBean.TeacherListBean) getItem(position)).getId());
                ARouter.getInstance().build("/course/teacher_info").with(bundle).navigation();
            }
        });

        return view;
    }

    class ViewHolder{
        ImageView imageView;
        TextView name;
        Button button;
    }

    /**
     * Replaces any previous listener, and null turns button handling off.
     */
    public void setOnBtnClickListener(OnBtnClickListener mOnBtnClickListener){
        this.mOnBtnClickListener=mOnBtnClickListener;
    }

    /**
     * The button callback receives the row position and the id of the teacher shown in that row.
     */
    public interface OnBtnClickListener{

        void onItemClick(int position,String id);
    }
}
