/*
 * Binds each of the student's tasks to a row with a title, content and one info line. The info
 * line is built from the teacher, time and the course, paper and discussion counts. Rows keep
 * their TextViews in a ViewHolder stored as the view tag.
 */
package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.bean.TaskListBean;

/** The student's tasks: title, teacher and time, content, and what the task holds. */
public class StuderTaskListAdapter extends RowsAdapter<TaskListBean> {

    public StuderTaskListAdapter(List<TaskListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_stu_item, null);
            holder.title = convertView.findViewById(R.id.task_title_tv);
            holder.content = convertView.findViewById(R.id.task_content_tv);
            holder.info = convertView.findViewById(R.id.task_info_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskListBean task = list.get(position);
        holder.title.setText(task.getTitle());
        holder.content.setText(task.getContent());
        // The counts are joined as received, without parsing. For teacher T, time t, 2 courses, 1
        // paper and 5 posts, the line reads "T  t  课程2  试卷1  讨论5". A null field appears as the
        // text null.
        holder.info.setText(task.getTeacher_name() + "  " + task.getTime() + "  课程" + task.getCourse_num()
                + "  试卷" + task.getPaper_num() + "  讨论" + task.getCount());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
        TextView info;
    }
}
