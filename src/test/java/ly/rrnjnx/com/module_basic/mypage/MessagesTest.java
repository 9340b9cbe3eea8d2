/*
 * Signs a user in and reads the unread badge on the my page. It then opens the first message
 * through the list and its detail screen, and reads the badge again to see it gone. Each badge
 * read starts a fresh main activity on the my tab, so the count is loaded anew.
 */
package ly.rrnjnx.com.module_basic.mypage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.ui.MainActivity;
import ly.rrnjnx.com.module_basic.ui.MessageInfoActivity;
import ly.rrnjnx.com.module_basic.ui.NewMessageListActivity;

/** The messages, newest first, each opening its text; once read, the my page's badge goes. */
public class MessagesTest extends MyPageTestSupport {

    private TextView badge() {
        MainActivity main = myTab();
        TextView badge = main.findViewById(R.id.unread_message_number);
        // pass(1000) runs once the my tab shows, before the badge view is handed back for the
        // caller's wait.
        pass(1000);
        return badge;
    }

    @Test
    public void messagesListNewestFirstOpenTheirTextAndCountAsRead() {
        signIn("13800000001");
        TextView unread = badge();
        // Two unread messages give a visible badge reading 2.
        waitUntil(() -> unread.getVisibility() == View.VISIBLE && "2".contentEquals(unread.getText()));

        NewMessageListActivity messages = start(NewMessageListActivity.class);
        ListView list = rows(messages, R.id.p_lv);
        assertEquals(2, list.getAdapter().getCount());
        tapRow(list, 0);
        Intent info = nextScreen();
        assertEquals(MessageInfoActivity.class.getName(), screen(info));
        // The detail is started from the captured Intent; row 0, the newest, holds this text.
        MessageInfoActivity text = start(MessageInfoActivity.class, info);
        assertEquals("七年级数学同步直播课明天开课。", ((TextView) text.findViewById(R.id.course_list_lvf)).getText().toString());

        TextView read = badge();
        // After the message is read, the fresh my page's badge is gone.
        waitUntil(() -> read.getVisibility() == View.GONE);
    }
}
