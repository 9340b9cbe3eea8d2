/*
 * Shows the courses the user has bought, each with a cover image, a title and a learning count.
 * The course list is held by reference, and getView reuses convertView through a MyCourseHolder
 * tag.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.utils.GlideUtils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.MyCourseData;

public class MyBuyCourseAdapter extends BaseAdapter {
    private List<MyCourseData.CourseBean> courseBeans;
    private Context mContext;

    public MyBuyCourseAdapter(List<MyCourseData.CourseBean> courseBeans, Context mContext) {
        this.courseBeans = courseBeans;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return courseBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return courseBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MyCourseHolder holder;
        // The course is fetched before the view is chosen, so recycled and new views are bound
        // from the same object.
        MyCourseData.CourseBean courseData = (MyCourseData.CourseBean) getItem(position);
        if (convertView == null) {
            holder = new MyCourseHolder();
            // Inflating with a null parent means the item layout's own layout parameters are not
            // applied from a parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.main_course_list_item, null);
            holder.iv_course = ((ImageView) view.findViewById(R.id.iv_course));
            holder.tv_title = ((TextView) view.findViewById(R.id.tv_title));
            holder.tv_time_num = ((TextView) view.findViewById(R.id.tv_time_num));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyCourseHolder) view.getTag();
        }
        holder.tv_title.setText(courseData.getName());
        // The list_qst drawable is the placeholder passed to the image loader for the cover URL.
        GlideUtils.getInstance().setCommonPhoto(holder.iv_course, R.drawable.list_qst, mContext, courseData.getImage_url(), true);
        holder.tv_time_num.setText(courseData.getLearning_num());
        return view;
    }

    /**
     * Caches the three child views so that binding a recycled row needs no findViewById calls.
     */
    class MyCourseHolder {
        ImageView iv_course;
        TextView tv_title;
        TextView tv_time_num;
    }
}
