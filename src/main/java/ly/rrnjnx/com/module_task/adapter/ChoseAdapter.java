package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.bean.ChoseItem;
import ly.rrnjnx.com.module_task.call.ChoseListCall;

/** Courses or papers to tick for a task; a tapped row goes to the ChoseListCall, and the box follows is_select. */
public class ChoseAdapter extends RowsAdapter<ChoseItem> {
    private ChoseListCall mCall;

    public ChoseAdapter(List<? extends ChoseItem> list, Context context) {
        super(list, context);
    }

    public void setmCall(ChoseListCall call) {
        mCall = call;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoseHolder holder = ChoseHolder.of(mContext, convertView);
        ChoseItem item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.info.setText(item.getInfo());
        holder.box.setChecked("1".equals(item.getIs_select()));
        return holder.row;
    }

    /** The row at position was tapped: its course or paper is to be added, or taken out if the task has it. */
    public void chose(int position) {
        if (mCall != null) mCall.userAddOrDelectCourse(position, list.get(position).getId(), !"1".equals(list.get(position).getIs_select()));
    }

    /** One row of task_chose_item: a box, a title and a line under it. */
    static class ChoseHolder {
        View row;
        CheckBox box;
        TextView title;
        TextView info;

        static ChoseHolder of(Context context, View convertView) {
            if (convertView != null) return (ChoseHolder) convertView.getTag();
            ChoseHolder holder = new ChoseHolder();
            holder.row = LayoutInflater.from(context).inflate(R.layout.task_chose_item, null);
            holder.box = holder.row.findViewById(R.id.chose_cb);
            holder.title = holder.row.findViewById(R.id.task_title_tv);
            holder.info = holder.row.findViewById(R.id.task_info_tv);
            holder.row.setTag(holder);
            return holder;
        }
    }
}
