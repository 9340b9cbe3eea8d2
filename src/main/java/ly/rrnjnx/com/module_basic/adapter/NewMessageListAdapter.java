/*
 * Binds messages to main_message_item rows showing the title, the creation time and the full
 * content string. A tap opens MessageInfoActivity with the whole NewsListBean.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.baselib.utils.ToActivityUtil;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.NewsListBean;
import ly.rrnjnx.com.module_basic.ui.MessageInfoActivity;

/** The user's messages: title, time and the start of the text; a row opens the message. */
public class NewMessageListAdapter extends RowsAdapter<NewsListBean> {
    private final Context context;

    public NewMessageListAdapter(List<NewsListBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = View.inflate(context, R.layout.main_message_item, null);
        // The click lambda below captures this bind's message, so a recycled row opens the message
        // it now shows.
        final NewsListBean news = getItem(position);
        ((TextView) view.findViewById(R.id.message_title)).setText(news.getTitle());
        ((TextView) view.findViewById(R.id.message_time)).setText(news.getCreate_time());
        ((TextView) view.findViewById(R.id.message_content)).setText(news.getContent());
        // The receiving screen must read the key "newsListBean", and the bean is passed as its
        // Object value.
        view.setOnClickListener(v -> ToActivityUtil.toNextActivity(context, MessageInfoActivity.class,
                new String[]{"newsListBean"}, new Object[]{news}));
        return view;
    }
}
