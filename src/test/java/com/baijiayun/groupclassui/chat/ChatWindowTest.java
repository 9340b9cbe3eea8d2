/*
 * Robolectric tests of the group class's chat, each joining a room member through enter and
 * opening the app's screen through open or openTeacherClass. One checks that messages reach both
 * sides, that a message arriving while the chat is closed shows the red point, and that opening
 * the chat hides it. The other checks that a chat ban makes the room refuse the banned member's
 * message and show a toast.
 */
package com.baijiayun.groupclassui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChatWindowTest extends GroupClassTestSupport {

    /** Opens the chat from the bottom menu and sends a message from its field. */
    private static View send(GroupClassActivity activity, String text) {
        activity.findViewById(R.id.window_bottom_menu_user_chat).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.window_chat_input)).setText(text);
        activity.findViewById(R.id.window_chat_send).performClick();
        idle();
        // Returns the window's root view for findText searches.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void messagesGoToEveryMemberAndOneWhileTheChatIsClosedSetsTheRedPoint() {
        // 小明 enters before the teacher's screen opens, so he is already in the room when the class
        // starts.
        LiveRoom xiaoming = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity teacher = openTeacherClass();
        xiaoming.getChatVM().sendMessage("老师好");
        idle();
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.red_point_iv).getVisibility());

        View root = send(teacher, "同学们好");
        assertEquals(View.GONE, teacher.findViewById(R.id.red_point_iv).getVisibility());
        assertNotNull(findText(root, "小明：老师好"));
        assertNotNull(findText(root, "王老师：同学们好"));
        // Index 1: 小明's own message is first in his list and the teacher's reply is second.
        assertEquals("同学们好", xiaoming.getChatVM().getMessageList().get(1).getContent());
    }

    @Test
    public void theRoomRefusesAMessageFromAMemberBannedFromChat() {
        LiveRoom teacher = enter(LPClassRoom.TEACHER_CODE, "王老师");
        GroupClassActivity xiaoming = open("小明", LPClassRoom.STUDENT_CODE).get();
        teacher.forbidChat(xiaoming.getRouter().getLiveRoom().getCurrentUser(), 300);
        idle();

        send(xiaoming, "我要说话");
        assertEquals("你已被禁言，不能发送消息", ShadowToast.getTextOfLatestToast());
        // An empty list on the teacher's side shows that the message never reached the room.
        assertTrue(teacher.getChatVM().getMessageList().isEmpty());
    }
}
