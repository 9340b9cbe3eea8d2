/*
 * Shows the content of one news item under a top bar with a back button; the item arrives as the
 * Parcelable extra "newsListBean" in the starting intent.
 */
package ly.rrnjnx.com.module_basic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.view.TopBarView;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.NewsListBean;

/**
 * 消息详情界面
 */
public class MessageInfoActivity extends BaseActivity {
    private TopBarView msg_tb;//上边条
    private TextView course_list_lvf;
    private NewsListBean newsListBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_messageinfo_layout);
        msg_tb=(TopBarView)getViewById(R.id.msg_tb);
        course_list_lvf=(TextView)getViewById(R.id.course_list_lvf);
        // The starting intent has to carry this extra, because its getContent value is written
        // straight into the only text view.
        newsListBean=getIntent().getParcelableExtra("newsListBean");
        course_list_lvf.setText(newsListBean.getContent());
        processLogic(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The back button finishes the activity, which returns to the screen that started it.
        msg_tb.showLBackATitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },"消息详情");
    }
}
