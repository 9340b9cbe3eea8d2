package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.PaperListData;
import ly.rrnjnx.com.module_task.call.ChoseListCall;

/** The teacher's papers to tick for a task; a tapped row goes to the ChoseListCall, and the box follows is_select. */
public class ChosePaperAdapter extends BaseAdapter {
    private final List<PaperListData> list;
    private final Context mContext;
    private ChoseListCall mCall;

    public ChosePaperAdapter(List<PaperListData> list, Context context) {
        this.list = list;
        mContext = context;
    }

    public void setmCall(ChoseListCall call) {
        mCall = call;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoseCourseAdapter.ChoseHolder holder = ChoseCourseAdapter.ChoseHolder.of(mContext, convertView);
        final PaperListData paper = list.get(position);
        holder.title.setText(paper.getName());
        holder.info.setText("共" + paper.getQuestion_num() + "题");
        holder.box.setChecked("1".equals(paper.getIs_select()));
        return holder.row;
    }

    /** The row at position was tapped: its paper is to be added, or taken out if the task has it. */
    public void chose(int position) {
        if (mCall != null) mCall.userAddOrDelectCourse(position, list.get(position).getId(), !"1".equals(list.get(position).getIs_select()));
    }
}
