/*
 * Fills the student grid of CommonCountAdapter's last row. Each StudentListBean becomes a name and
 * a round avatar loaded through GlideUtils, with main_nopic passed as the placeholder drawable.
 * getItem returns the bean itself, and that row's click listener relies on it to receive the
 * tapped student.
 */
package ly.rrnjnx.com.module_count.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.utils.GlideUtils;

import java.util.List;

import ly.rrnjnx.com.module_count.R;
import ly.rrnjnx.com.module_count.bean.StudentListBean;

public class CountBottomAdapter extends BaseAdapter {

    /**
     * Stored as passed, not copied. A null list throws as soon as getCount is called.
     */
    private List<StudentListBean> studentListBeans;
    private  Context mContext;

    public CountBottomAdapter(List<StudentListBean> studentListBeans, Context context) {
        this.studentListBeans = studentListBeans;
        mContext = context;

    }

    @Override
    public int getCount() {
        return studentListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return studentListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Fetched through getItem, so position must lie within the list's size.
        StudentListBean student = (StudentListBean) getItem(position);

        CountBottomHolder countBottomHolder;
        if (convertView == null) {

            countBottomHolder = new CountBottomHolder();
            // Views are inflated only for new cells. Recycled cells reuse the holder kept in the
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.count_bottom_item, null);
            countBottomHolder.tx = (ImageView) convertView.findViewById(R.id.tx);
            countBottomHolder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(countBottomHolder);
        } else {
            countBottomHolder = (CountBottomHolder) convertView.getTag();

        }
        countBottomHolder.name.setText(student.getName());
        // The avatar is requested on every bind, so a recycled cell is given the current student's
        // image URL rather than keeping the earlier one.
        GlideUtils.getInstance().setRoundPhoto(countBottomHolder.tx, R.drawable.main_nopic, mContext, student.getSmall_img());
        return convertView;
    }

    class CountBottomHolder {

        TextView name;
        ImageView tx;
    }
}
