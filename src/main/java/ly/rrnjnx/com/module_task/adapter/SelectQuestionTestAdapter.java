/*
 * Shows a task's papers in a grid followed by one chooser cell. getCount adds that extra cell, and
 * getItemViewType marks it as type 1, so each layout is recycled only into a cell of its own kind.
 * getView either wires the chooser to selectQt, or binds a paper and wires its delete to
 * delectpaper. Both go through the optional SelectqtCall.
 */
package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.bean.PaperListData;
import ly.rrnjnx.com.module_task.call.SelectqtCall;

/**
 * A task's papers as grid cells (name, question count, delete), then one last cell that chooses
 * papers for the task. The SelectqtCall gets both actions.
 */
public class SelectQuestionTestAdapter extends RowsAdapter<PaperListData> {
    /**
     * The task this grid belongs to. It is passed unchanged to selectQt when the chooser cell is
     * tapped.
     */
    private final String taskId;
    private SelectqtCall mCall;

    public SelectQuestionTestAdapter(List<PaperListData> list, Context context, String taskId) {
        super(list, context);
        this.taskId = taskId;
    }

    public void setmCall(SelectqtCall call) {
        mCall = call;
    }

    @Override
    public int getCount() {
        // Adds one cell for the chooser. Three papers give 4 cells: positions 0 to 2 are papers
        // and position 3 is the chooser. An empty list still gives 1 cell, the chooser alone.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The chooser cell has no data behind it, so this returns null for it.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the papers get type 1. With two types declared, the list only hands
        // getView a recycled view of the same layout, so the ViewHolder cast below never meets a
        // chooser view.
        return position < list.size() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.task_paper_chose, parent, false);
            }
            // The listener is set again on every bind. Until setmCall is called, a tap does
            // nothing.
            convertView.setOnClickListener(v -> {
                if (mCall != null) mCall.selectQt(taskId);
            });
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_paper_item, parent, false);
            holder.name = convertView.findViewById(R.id.task_title_tv);
            holder.num = convertView.findViewById(R.id.task_info_tv);
            holder.delete = convertView.findViewById(R.id.task_delete_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PaperListData paper = list.get(position);
        holder.name.setText(paper.getTitle());
        holder.num.setText(paper.getInfo());
        // This is re-attached on each bind, so a recycled cell always reports the paper id and
        // position it currently shows, not those of an earlier row.
        holder.delete.setOnClickListener(v -> {
            if (mCall != null) mCall.delectpaper(paper.getId(), position);
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView num;
        TextView delete;
    }
}
