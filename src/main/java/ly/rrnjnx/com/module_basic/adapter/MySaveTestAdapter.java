/*
 * Binds collected questions to the same row layout as collected courses, with the picture hidden.
 * Removal is handed to the screen through this adapter's own OnBtnClickListener.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.SaveTestBean;

/** The collected questions: the question and 取消收藏. */
public class MySaveTestAdapter extends RowsAdapter<SaveTestBean.CollectInfoBean> {
    private final Context context;
    private OnBtnClickListener listener;

    public MySaveTestAdapter(List<SaveTestBean.CollectInfoBean> list, Context context) {
        super(list);
        this.context = context;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) view = View.inflate(context, R.layout.main_my_attention_item, null);
        final SaveTestBean.CollectInfoBean question = getItem(position);
        // The picture is hidden on each bind, since a question row has no image.
        view.findViewById(R.id.attention_pic).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.attention_name)).setText(question.getTitle());
        Button button = view.findViewById(R.id.attention_btn);
        button.setText("取消收藏");
        // The click keeps this bind's position and question id. The listener field is read at
        // click time, so it can still be set after the list shows.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, question.getQuestion_id());
        });
        return view;
    }

    /**
     * Receives the row position and the question id of the row whose 取消收藏 was pressed.
     */
    public interface OnBtnClickListener {
        void onItemClick(int position, String id);
    }
}
