/*
 * Opens a task's discussion as a student, checks that an empty post is refused, then posts one. It
 * then checks that the list grows to two with the new post first under the student's name, that
 * the task's stored comments grow to two, and that the input is cleared.
 */
package ly.rrnjnx.com.module_task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_task.bean.CommentListData;
import ly.rrnjnx.com.module_task.ui.CommentListActivity;

/** A task's discussion, for its teacher and its students. */
public class CommentListTest extends TaskTestSupport {

    @Test
    public void theDiscussionShowsThePostsNewestFirstAndTakesANewOne() {
        login(STUDENT);
        CommentListActivity comments = start(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("taskId", "1"));
        waitFor(comments, "作业有问题在这里讨论。");
        tap(comments, R.id.comment_send_tv);
        // The empty input is refused by a toast before anything is posted.
        assertEquals("请输入讨论内容", toast());
        type(comments, R.id.comment_et, "第三题怎么做？");
        tap(comments, R.id.comment_send_tv);
        ListView list = comments.findViewById(R.id.p_lv);
        // The list grows from the one existing post to two once the server answers; the count is
        // polled because the answer arrives on another thread.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Position 0 holds the new post, so the list shows the newest post first.
        CommentListData newest = (CommentListData) list.getAdapter().getItem(0);
        assertEquals("李同学", newest.getName());
        assertEquals("第三题怎么做？", newest.getContent());
        assertEquals(2, row("tasks", "1").getAsJsonArray("comments").size());
        assertEquals("", ((TextView) comments.findViewById(R.id.comment_et)).getText().toString());
    }
}
