/*
 * Shows a task's courses with a picture, title and info line. The row's count and delete views
 * hand the course to the SelectCourseCall set through setmCall. Rows are inflated once and
 * recycled through a ViewHolder tag. The click listeners are set on every bind, so a recycled row
 * always acts on the course it shows now.
 */
package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.utils.GlideUtils;

import java.util.List;

import ly.rrnjnx.com.module_task.R;
import ly.rrnjnx.com.module_task.bean.CourseListData;
import ly.rrnjnx.com.module_task.call.SelectCourseCall;

/** A task's courses, each with its statistics and delete actions handed to the SelectCourseCall. */
public class SelectCourseListAdapter extends RowsAdapter<CourseListData> {
    /**
     * May be unset; taps on count or delete then do nothing.
     */
    private SelectCourseCall mCall;

    public SelectCourseListAdapter(List<CourseListData> list, Context context) {
        super(list, context);
    }

    public void setmCall(SelectCourseCall call) {
        mCall = call;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_course_item, null);
            holder.img = convertView.findViewById(R.id.task_course_img);
            holder.title = convertView.findViewById(R.id.task_title_tv);
            holder.info = convertView.findViewById(R.id.task_info_tv);
            holder.count = convertView.findViewById(R.id.task_count_tv);
            holder.delete = convertView.findViewById(R.id.task_delete_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click lambdas below capture this row's course.
        final CourseListData course = list.get(position);
        holder.title.setText(course.getTitle());
        holder.info.setText(course.getInfo());
        GlideUtils.getInstance().setCommonPhoto(holder.img, R.drawable.main_nopic, mContext, course.getImage_url(), false);
        // The statistics tap passes the whole course object.
        holder.count.setOnClickListener(v -> {
            if (mCall != null) mCall.count(course);
        });
        // The delete tap passes the position bound at the time along with the course id.
        holder.delete.setOnClickListener(v -> {
            // The position is the one bound when this row was last drawn, so it depends on the
            // list not changing before the next redraw.
            if (mCall != null) mCall.DelectCourse(position, course.getId());
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView info;
        TextView count;
        TextView delete;
    }
}
