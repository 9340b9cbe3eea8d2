/*
 * Drives the teacher's drawing toolbar in a Robolectric group class and checks what arrives in a
 * student's shape store. Each test enters a student room first, opens the teacher's class, taps
 * toolbar buttons and the whiteboard, then reads the student's shapes through studentBoard. Both
 * stroke and the text-tool touches go to the whiteboard view that board finds inside the sync
 * container. Each step is followed by idle so posted work and room messages settle before the next
 * assertion.
 */
package com.baijiayun.groupclassui.window.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.SyncContainer;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.network.LPClassRoom;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

public class ToolbarWindowTest extends GroupClassTestSupport {

    /**
     * Walks from the sync container through the blackboard layer and the black image window to the
     * view that receives drawing touches; both tests use the same lookup.
     */
    private static View board(GroupClassActivity activity) {
        SyncContainer sync = activity.findViewById(R.id.activity_group_class_sync_container);
        return sync.getBlackboardLayer().getBlackImageWindow().getWhiteboardView();
    }

    private static void stroke(View view) {
        // One gesture made of a down, two moves and an up, 20 ms apart and sharing the down time
        // t. The moves give the doodle its points, and the final idle lets the finished shape
        // reach the student before anything is read.
        long t = SystemClock.uptimeMillis();
        float[][] at = {{40, 40}, {80, 60}, {120, 90}};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0][0], at[0][1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, at[1][0], at[1][1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, at[2][0], at[2][1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[2][0], at[2][1], 0));
        idle();
    }

    private static List<Shape> studentBoard(LiveRoom student) {
        // Reads the student's own shape store rather than the teacher's view, so an assertion only
        // passes once the shape has travelled through the room.
        return student.getLPSDKContext().getShapeStore().getShapes("0", 0);
    }

    @Test
    public void teachersBrushWidthAndColourReachTheStudentsBoardAndTheEraserClearsIt() {
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity activity = openTeacherClass();
        View toolbar = activity.findViewById(R.id.activity_toolbar_brush);
        assertNotNull("the teacher has the drawing toolbar", toolbar);

        toolbar.performClick();
        idle();
        // The test expects width choice 3 to reach the student as stroke width 6, which is checked
        // below.
        activity.findViewById(R.id.window_draw_width_3).performClick();
        activity.findViewById(R.id.activity_toolbar_color_panel).performClick();
        // The colour panel shows a popup menu. The shadow's listener is called directly with item
        // 4, so the colour checked below is the fifth entry of toolbar_paint_color.
        PopupMenu colours = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(colours).getOnMenuItemClickListener().onMenuItemClick(colours.getMenu().getItem(4));
        idle();
        stroke(board(activity));

        List<Shape> shapes = studentBoard(student);
        assertEquals(1, shapes.size());
        assertEquals(LPConstants.ShapeType.Doodle, shapes.get(0).type);
        // A delta of zero means the width must match exactly.
        assertEquals(6f, shapes.get(0).strokeWidth, 0);
        assertEquals(Color.parseColor(activity.getResources().getStringArray(R.array.toolbar_paint_color)[4]), shapes.get(0).color);

        // the marker keeps its own width (its first), the brush's stays remembered
        activity.findViewById(R.id.activity_toolbar_marker).performClick();
        idle();
        stroke(board(activity));
        assertEquals(LPConstants.ShapeType.MarkerDoodle, studentBoard(student).get(1).type);
        // The marker's stroke is the second shape, at index 1, and it carries 8 even though the
        // brush was last set to 6.
        assertEquals(8f, studentBoard(student).get(1).strokeWidth, 0);

        activity.findViewById(R.id.activity_toolbar_eraser).performClick();
        idle();
        // Pressing the eraser empties the student's list outright, without any stroke on the
        // board.
        assertTrue(studentBoard(student).isEmpty());
    }

    @Test
    public void textIsWrittenWhereTheBoardWasTouchedAndTheSecondPressPutsThePenAway() {
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity activity = openTeacherClass();
        activity.findViewById(R.id.activity_toolbar_word).performClick();
        idle();
        assertNotNull(activity.findViewById(R.id.window_text_weight));
        View board = board(activity);
        long t = SystemClock.uptimeMillis();
        // The touch lands at half the width and a quarter of the height. The text shape's first
        // point is later expected near 0.5, which is the x position as a fraction of the board
        // width.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, board.getWidth() / 2f, board.getHeight() / 4f, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, board.getWidth() / 2f, board.getHeight() / 4f, 0));
        ((EditText) activity.findViewById(R.id.window_message_send_et)).setText("½+¼");
        activity.findViewById(R.id.window_message_send_btn).performClick();
        idle();

        List<Shape> shapes = studentBoard(student);
        assertEquals(1, shapes.size());
        assertEquals("½+¼", ((TextShape) shapes.get(0)).getText());
        assertEquals(0.5f, shapes.get(0).points.get(0), 0.01f);

        // A second press on the text tool closes its settings panel and leaves no tool active, so
        // the stroke that follows must not add a shape.
        activity.findViewById(R.id.activity_toolbar_word).performClick();
        idle();
        assertNull("the text settings close with the pen", activity.findViewById(R.id.window_text_weight));
        stroke(board);
        assertEquals("a put-away pen draws nothing", 1, studentBoard(student).size());
    }
}
