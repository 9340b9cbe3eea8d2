/*
 * Shows a task's comments, one row per item of the list held by RowsAdapter. Each new row inflates
 * task_comment_item once and caches its views in a ViewHolder kept as the view's tag. Every bind
 * sets the name, time and content and loads the small_img picture into the round image, with
 * main_nopic passed as the fallback drawable.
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
import ly.rrnjnx.com.module_task.bean.CommentListData;

/** A task's discussion: who wrote, when, and what. */
public class CommentListAdapter extends RowsAdapter<CommentListData> {

    public CommentListAdapter(List<CommentListData> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters come from the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_comment_item, null);
            holder.img = convertView.findViewById(R.id.comment_img);
            holder.name = convertView.findViewById(R.id.task_title_tv);
            holder.time = convertView.findViewById(R.id.task_info_tv);
            holder.content = convertView.findViewById(R.id.task_content_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row brings its cached views back, so findViewById runs only once per row.
            holder = (ViewHolder) convertView.getTag();
        }
        CommentListData comment = list.get(position);
        holder.name.setText(comment.getName());
        holder.time.setText(comment.getTime());
        holder.content.setText(comment.getContent());
        // Loaded on every bind, so a recycled row gets the current comment's picture.
        GlideUtils.getInstance().setRoundPhoto(holder.img, R.drawable.main_nopic, mContext, comment.getSmall_img());
        return convertView;
    }

    /**
     * Holds one row's views so a recycled row is not searched again.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
        TextView time;
        TextView content;
    }
}
