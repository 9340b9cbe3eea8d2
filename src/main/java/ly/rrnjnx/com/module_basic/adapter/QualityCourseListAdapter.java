package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;

/** The boutique courses. */
public class QualityCourseListAdapter extends BaseAdapter {
    private final List<QualityCourseBean.DataBean.CourseListDataBean> list;

    public QualityCourseListAdapter(Context context, List<QualityCourseBean.DataBean.CourseListDataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QualityCourseBean.DataBean.CourseListDataBean d = list.get(position);
        return CourseRowHolder.bind(convertView, parent, d.getName(), d.getTeacher_name(), d.getIs_free(), d.getPrice(),
                d.getView_num(), d.getImage_url());
    }
}
