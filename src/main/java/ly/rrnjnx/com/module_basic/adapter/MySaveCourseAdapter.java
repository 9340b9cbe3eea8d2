/*
 * Binds the user's collected courses to main_my_attention_item rows. Removal is left to the
 * screen: the button reports the row's position and course id to the registered listener. A tap
 * elsewhere on the row routes to the course page with that id as course_id.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wb.baselib.utils.GlideUtils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.SaveCourseData;

/** The collected courses: picture, name and 取消收藏; a row opens its course page. */
public class MySaveCourseAdapter extends RowsAdapter<SaveCourseData> {
    private final Context context;
    /**
     * Stays null until setOnBtnClickListener is called, and until then the button does nothing.
     */
    private MyAttentionAdapter.OnBtnClickListener listener;

    public MySaveCourseAdapter(List<SaveCourseData> list, Context context) {
        super(list);
        this.context = context;
    }

    public void setOnBtnClickListener(MyAttentionAdapter.OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The row is inflated without a parent, so the layout root's own layout parameters are not
        // applied.
        if (view == null) view = View.inflate(context, R.layout.main_my_attention_item, null);
        final SaveCourseData course = getItem(position);
        GlideUtils.getInstance().setCommonPhoto((ImageView) view.findViewById(R.id.attention_pic), R.drawable.list_qst, context, course.getImage_url(), true);
        ((TextView) view.findViewById(R.id.attention_name)).setText(course.getName());
        Button button = view.findViewById(R.id.attention_btn);
        button.setText("取消收藏");
        // Both listeners are set again on every bind, so a recycled row never reports the course
        // it showed before.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, course.getId());
        });
        view.setOnClickListener(v -> ARouter.getInstance().build("/course/class_info").withString("course_id", course.getId()).navigation());
        return view;
    }
}
