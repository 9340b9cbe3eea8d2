/*
 * Renders a list of name strings as rows, each holding one radio button, and checks only the row
 * whose index equals setPosition while unchecking every other row. Rows are recycled through a
 * ViewHolder stored as the view's tag. A click on a radio button is passed, with that row's index,
 * to the OnItemClickListener, but only if that listener was set before the row was drawn.
 */
package com.example.module_course.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class ChooseGridAdapter extends BaseAdapter {

    private List<String> nameList;
    private  RadioGroup radioGroup=new RadioGroup(Utils.getContext());
    /**
     * Index of the row drawn as checked. The default 0 checks the first row, and a value outside
     * 0..count-1 leaves every row unchecked.
     */
    private int setPosition=0;//设置位置

    public void setSetPosition(int setPosition) {
        this.setPosition = setPosition;
    }

    public ChooseGridAdapter(List<String> nameList) {
        this.nameList = nameList;
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer position itself, not the name stored at that index.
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
            // View.inflate is static, so calling it through the null convertView reference does
            // not dereference it.
            convertView=convertView.inflate(Utils.getContext(), R.layout.choose_item,null);
            holder.radioButton=convertView.findViewById(R.id.choose_radio);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // Both branches are needed because a recycled row may still show the checked state of the
        // row it last displayed.
        if (setPosition==position){//判断position属于哪个radiobutton
            holder.radioButton.setChecked(true);//让item的radioButton为选中状态
        }
        else{
            holder.radioButton.setChecked(false);//让之前选过的radioButton的状态改为未选中
        }
        // The click handler is attached only when a listener already exists, so rows drawn before
        // setOnItemClickListener get one only when drawn again. Each redraw replaces the handler,
        // so a recycled row reports its current position.
        if(mOnItemClickListener != null)
        {
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v,position);
                }
            });
        }
        holder.radioButton.setText(nameList.get(position));
        return convertView;
    }
    class ViewHolder{
        RadioButton radioButton;
    }

    //单击事件监听器
    private OnItemClickListener mOnItemClickListener;

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
