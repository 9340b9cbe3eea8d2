/*
 * Binds each course or paper of a task to a row with a coloured tag, a title and an info line.
 * Rows reuse a ViewHolder kept in the view's tag, so the three TextViews are looked up only when a
 * row is first inflated.
 */
package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.bean.CoursePaperListBean;

/** A task's courses and papers for the student: a tag, the title, and a line about it. */
public class StuTaskInfoListAdapter extends RowsAdapter<CoursePaperListBean> {

    public StuTaskInfoListAdapter(List<CoursePaperListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_stuinfo_item, null);
            holder.tag = convertView.findViewById(R.id.task_tag_tv);
            holder.title = convertView.findViewById(R.id.task_title_tv);
            holder.info = convertView.findViewById(R.id.task_info_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CoursePaperListBean item = list.get(position);
        // Only the exact string "1" counts as a course. null or any other value shows the paper
        // tag and the green background, and the constant-first equals cannot throw on null.
        boolean course = "1".equals(item.getIs_course());
        holder.tag.setText(course ? "课程" : "试卷");
        // Both the tag text and the background are set on every bind, so a recycled row never
        // keeps the other kind's colour.
        holder.tag.setBackgroundResource(course ? R.color.main_bg : R.color.material_green);
        holder.title.setText(item.getTitle());
        holder.info.setText(item.getInfo());
        return convertView;
    }

    class ViewHolder {
        TextView tag;
        TextView title;
        TextView info;
    }
}
