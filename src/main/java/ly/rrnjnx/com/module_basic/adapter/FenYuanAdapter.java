package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.CourseListData;

/** The courses of a branch school. */
public class FenYuanAdapter extends BaseAdapter {
    private final List<CourseListData> list;

    public FenYuanAdapter(Context context, List<CourseListData> list) {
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
        CourseListData d = list.get(position);
        return CourseRowHolder.bind(convertView, parent, d.getName(), d.getTeacher_name(), d.getIs_free(), d.getPrice(),
                d.getView_num(), d.getImage_url());
    }
}
