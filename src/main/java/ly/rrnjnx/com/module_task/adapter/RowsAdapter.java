package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** The rows of a list, one per item of the given list (the screen's own, so its changes show on notify). */
abstract class RowsAdapter<T> extends BaseAdapter {
    final List<? extends T> list;
    final Context mContext;

    RowsAdapter(List<? extends T> list, Context context) {
        this.list = list;
        mContext = context;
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
}
