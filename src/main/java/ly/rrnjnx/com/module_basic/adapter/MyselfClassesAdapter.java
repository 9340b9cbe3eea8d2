/*
 * Binds the user's classes to main_course_list_item rows, each with a fixed placeholder picture,
 * the class name and a line giving the head teacher and the student count. Whether a row can be
 * clicked depends on the sf string given at construction.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.utils.ToActivityUtil;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.MyselfClassesData;
import ly.rrnjnx.com.module_basic.ui.TeacherClassActivity;

/** The user's classes; a teacher (role other than "1") opens a class's students. */
public class MyselfClassesAdapter extends RowsAdapter<MyselfClassesData.ClassBean> {
    private final Context context;
    private final String sf;

    public MyselfClassesAdapter(Context context, List<MyselfClassesData.ClassBean> list, String sf) {
        super(list);
        this.context = context;
        this.sf = sf;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = View.inflate(context, R.layout.main_course_list_item, null);
        final MyselfClassesData.ClassBean item = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_course)).setImageResource(R.drawable.list_qst);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_time_num)).setText("班主任：" + item.getTeacher_name() + "    学生：" + item.getStudent_num() + "人");
        // For sf "1" the click listener is cleared, which also drops any listener left on a
        // recycled view. Any other value, null included, opens TeacherClassActivity with the class
        // name as "title" and its id as "classId".
        if ("1".equals(sf)) {
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(v -> ToActivityUtil.toNextActivity(context, TeacherClassActivity.class,
                    new String[]{"title", "classId"}, new Object[]{item.getName(), item.getId()}));
        }
        return view;
    }
}
