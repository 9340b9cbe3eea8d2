/*
 * Binds the teacher's tasks and routes every row button to a TaskCall. The row's published state
 * comes only from status, which also drives the info text, the post button's label and its enabled
 * flag. After a publish or an edit, upItem and upEditTaskItem change the item in the list. They
 * then rebind just the visible row through redraw, instead of refreshing the whole list.
 */
package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.rxbus.taskBean.RxTaskBean;

import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.bean.TeachTaskList;
import ly.rrnjnx.com.module_task.call.TaskCall;

/**
 * The teacher's tasks: title, content, time and state, with the row's actions (courses, papers,
 * publish, edit, delete, discussion) handed to the TaskCall. A published task can't be published
 * again.
 */
public class TeacherTaskListAdapter extends RowsAdapter<TeachTaskList> {
    /**
     * This may be null until setmCall is called. Every listener checks it, so taps before then are
     * ignored.
     */
    private TaskCall mCall;

    public TeacherTaskListAdapter(List<TeachTaskList> list, Context context) {
        super(list, context);
    }

    public void setmCall(TaskCall call) {
        mCall = call;
    }

    /** The task at position was published: its row shows it. */
    public void upItem(ListView listView, int position) {
        // Setting status to "1" is what makes the next bind show the published state and disable
        // the post button.
        list.get(position).setStatus("1");
        redraw(listView, position);
    }

    /** The task at position was edited: its row takes the event's title and content. */
    public void upEditTaskItem(ListView listView, int position, RxTaskBean bean) {
        // Only the title and content change. Time, status and the counts stay as loaded.
        list.get(position).setTitle(bean.getTitle());
        list.get(position).setContent(bean.getContent());
        redraw(listView, position);
    }

    private void redraw(ListView listView, int position) {
        // Turns the adapter position into a child index among the rows on screen. For position 10
        // with 1 header and the first visible position 8, it picks child 3. If the row is off
        // screen, getChildAt gives null.
        View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        // Rebinds the existing row view in place. An off-screen row is skipped, because it is
        // bound from the updated list when it scrolls back into view.
        if (row != null) getView(position, row, listView);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_teacher_item, null);
            holder.title = convertView.findViewById(R.id.task_title_tv);
            holder.content = convertView.findViewById(R.id.task_content_tv);
            holder.info = convertView.findViewById(R.id.task_info_tv);
            holder.course = convertView.findViewById(R.id.task_course_tv);
            holder.paper = convertView.findViewById(R.id.task_paper_tv);
            holder.post = convertView.findViewById(R.id.task_post_tv);
            holder.edit = convertView.findViewById(R.id.task_edit_tv);
            holder.delete = convertView.findViewById(R.id.task_delete_tv);
            holder.comment = convertView.findViewById(R.id.task_comment_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeachTaskList task = list.get(position);
        // Only "1" counts as published. A null or other status shows the row as unpublished, with
        // the post button enabled.
        boolean posted = "1".equals(task.getStatus());
        holder.title.setText(task.getTitle());
        holder.content.setText(task.getContent());
        holder.info.setText(task.getTime() + (posted ? "  已发布" : "  未发布") + "  课程" + task.getCourse_num()
                + "  试卷" + task.getPaper_num() + "  讨论" + task.getCount());
        holder.post.setText(posted ? "已发布" : "发布");
        // Disabling post on a published row stops postTask from firing twice for it. The flag is
        // reset on every bind, so recycled rows of unpublished tasks become tappable again.
        holder.post.setEnabled(!posted);
        // All six listeners are replaced on each bind, so they capture this bind's task and
        // position rather than those of the row the view showed before.
        holder.course.setOnClickListener(v -> {
            if (mCall != null) mCall.selectCourse(task.getId());
        });
        holder.paper.setOnClickListener(v -> {
            if (mCall != null) mCall.selectTest(task.getId());
        });
        holder.post.setOnClickListener(v -> {
            // The position goes along with the task so that, once the call succeeds, the caller
            // can pass it to upItem.
            if (mCall != null) mCall.postTask(task, position);
        });
        holder.edit.setOnClickListener(v -> {
            if (mCall != null) mCall.editTask(task, position);
        });
        holder.delete.setOnClickListener(v -> {
            if (mCall != null) mCall.deleteTask(task, position);
        });
        holder.comment.setOnClickListener(v -> {
            if (mCall != null) mCall.postTl(task);
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
        TextView info;
        TextView course;
        TextView paper;
        TextView post;
        TextView edit;
        TextView delete;
        TextView comment;
    }
}
