/*
 * Subclasses supply only a name and a picture URL for each item. This base class inflates the row,
 * sets the name and picks the image loader by the round flag fixed at construction. The member
 * adapters pass true and the partner school adapter passes false.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.baselib.utils.GlideUtils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;

/** Rows of main_home_lbview_item: a picture (round for people) over a name. */
abstract class PictureNameAdapter<T> extends RowsAdapter<T> {
    private final boolean round;

    PictureNameAdapter(List<T> list, boolean round) {
        super(list);
        this.round = round;
    }

    /**
     * These methods are package-private, so subclasses must live in this package.
     */
    abstract String name(T item);

    abstract String picture(T item);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_home_lbview_item, parent, false);
        T item = getItem(position);
        ((TextView) view.findViewById(R.id.proName)).setText(name(item));
        ImageView image = view.findViewById(R.id.imgUrl);
        // Round rows load through setRoundPhoto with the user placeholder; the others load through
        // setCommonPhoto with the list placeholder.
        if (round) {
            GlideUtils.getInstance().setRoundPhoto(image, R.drawable.user_tx_qst, parent.getContext(), picture(item));
        } else {
            GlideUtils.getInstance().setCommonPhoto(image, R.drawable.list_qst, parent.getContext(), picture(item), true);
        }
        return view;
    }
}
