/*
 * Tests CommentActivity, reached either from the comments tab of course 1 or started directly with
 * course_id 1. A sent comment is checked as the last row of the comments table. It is then checked
 * as the first row of the tab's list, together with its star count. Empty or blank text is refused
 * with a toast, and the screen stays open while the table keeps its one existing row.
 */
package com.example.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.example.module_course.ui.ClassInfoActivity;
import com.example.module_course.ui.CommentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import ly.rrnjnx.com.module_course.R;

/** Writing a comment (stars and text) from the comments tab, and the checks on its text. */
public class CommentTest extends CourseTestSupport {

    private CommentActivity commentScreen() {
        return start(CommentActivity.class, new Intent(app, CommentActivity.class).putExtra("course_id", "1"));
    }

    @Test
    public void aCommentWithThreeStarsIsSentAndShownFirstOnTheCommentsTab() {
        login(STUDENT);
        ClassInfoActivity page = coursePage("1");
        ((ViewPager) page.findViewById(R.id.class_info_pager)).setCurrentItem(2);
        // The comment button belongs to the tab's page, so it can be found only after that page is
        // built.
        waitUntil(() -> page.findViewById(R.id.comment_image) != null);
        tap(page, R.id.comment_image);
        Intent next = nextScreen();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        CommentActivity comment = start(CommentActivity.class, next);
        // Star three gives star_num 3, stored as a string.
        tap(comment, R.id.star_three);
        type(comment, R.id.comment_content, "例题讲得透");
        tap(comment, R.id.commit_btn);
        waitForToast("评论成功");
        assertTrue(comment.isFinishing());
        // The newest comment is the table's last row.
        JsonObject sent = table("comments").get(table("comments").size() - 1).getAsJsonObject();
        assertEquals("3", s(sent, "star_num"));
        assertEquals("例题讲得透", s(sent, "content"));

        ClassInfoActivity again = coursePage("1");
        ((ViewPager) again.findViewById(R.id.class_info_pager)).setCurrentItem(2);
        waitUntil(() -> texts(again.findViewById(R.id.class_info_pager)).contains("例题讲得透"));
        // The list's first child is the newest comment: its second text is the content, and the
        // stars show through the third while the fourth is gone.
        View first = ((ListView) again.findViewById(R.id.p_lv)).getChildAt(0);
        assertEquals("例题讲得透", texts(first).get(1));
        assertEquals(View.VISIBLE, first.findViewById(R.id.comment_three).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.comment_four).getVisibility());
    }

    @Test
    public void anEmptyCommentIsRefusedBeforeItIsSent() {
        login(STUDENT);
        CommentActivity comment = commentScreen();
        tap(comment, R.id.commit_btn);
        // The refusal toast is read at once, with no wait; pass then gives any request time to
        // land, and the table keeps its single row.
        assertEquals("评论内容不能为空", toast());
        pass(500);
        assertEquals(1, table("comments").size());
        assertFalse(comment.isFinishing());
    }

    @Test
    public void aCommentTheServerRefusesKeepsTheScreenAndItsText() {
        login(STUDENT);
        CommentActivity comment = commentScreen();
        // Three spaces are refused like empty text, though here the toast is waited for; the
        // screen keeps the spaces and nothing is added.
        type(comment, R.id.comment_content, "   ");
        tap(comment, R.id.commit_btn);
        waitForToast("评论内容不能为空");
        assertFalse(comment.isFinishing());
        assertEquals("   ", ((android.widget.EditText) comment.findViewById(R.id.comment_content)).getText().toString());
        assertEquals(1, table("comments").size());
    }
}
