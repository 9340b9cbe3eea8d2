/*
 * Fills the grid of names in CommonCountAdapter's second row, one TextView per string. Views are
 * recycled through a tag holder, and the text is set from the list on every bind.
 */
package ly.rrnjnx.com.module_count.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_count.R;

public class CountNoStuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as passed; a null list throws in getCount.
     */
    private List<String> no_finish_name;

    public CountNoStuAdapter(Context context, List<String> no_finish_name) {
        this.context = context;
        this.no_finish_name = no_finish_name;
    }

    @Override
    public int getCount() {
        return no_finish_name.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the name, so callers who need the name must read the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoStuHolder noStuHolder;
        if (convertView == null) {
            noStuHolder = new NoStuHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.count_nostu_item, null);
            noStuHolder.nostu_name_tv = (TextView) convertView.findViewById(R.id.nostu_name_tv);
            convertView.setTag(noStuHolder);
        } else {
            noStuHolder = (NoStuHolder) convertView.getTag();
        }
        // Names are shown exactly as given, and duplicates appear as separate cells.
        noStuHolder.nostu_name_tv.setText(no_finish_name.get(position));
        return convertView;
    }

    class NoStuHolder {
        TextView nostu_name_tv;
    }
}
