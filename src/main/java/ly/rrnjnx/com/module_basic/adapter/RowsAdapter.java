package ly.rrnjnx.com.module_basic.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/** A list's adapter over its rows as they are (the list the screen keeps adding to). */
abstract class RowsAdapter<T> extends BaseAdapter {
    private final List<? extends T> list;

    RowsAdapter(List<? extends T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
