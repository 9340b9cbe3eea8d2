/*
 * Checks that a student screen follows a document that a teacher shows from another room: the
 * document opens in the sync container at page 1 of 2, turns to page 2 and then closes. upload
 * puts a two-page PDF into the teacher's document store. showDocument adds or removes its view.
 */
package com.baijiayun.groupclassui.window.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.GroupMember;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.SyncContainer;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocUpdateModel;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.network.LPClassRoom;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DocumentWindowTest extends GroupClassTestSupport {

    /** A two-page PDF in the teacher's document store. */
    static String upload(LiveRoom teacher) throws Exception {
        // The PDF text declares two page objects and a page count of 2.
        File pdf = File.createTempFile("lesson", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Pages /Count 2 >> endobj\n".getBytes(StandardCharsets.ISO_8859_1));
        int before = teacher.getDocListVM().getDocList().size();
        GroupMember.upload(teacher, pdf);
        // The list is expected to grow by two entries per upload. The first new entry, at index
        // before, supplies the docId that is returned.
        waitUntil(() -> teacher.getDocListVM().getDocList().size() == before + 2);
        return teacher.getDocListVM().getDocList().get(before).docId;
    }

    static void showDocument(LiveRoom teacher, String docId, String action) {
        List<LPDocViewElementModel> all = new ArrayList<>();
        // A remove sends an empty element list. Any other action sends one element at 0.1, 0.1
        // with width and height 0.5, all given as strings.
        if (!"remove".equals(action)) {
            LPDocViewElementModel e = new LPDocViewElementModel();
            e.docId = docId;
            e.x = "0.1";
            e.y = "0.1";
            e.width = "0.5";
            e.height = "0.5";
            all.add(e);
        }
        LPDocViewUpdateModel update = new LPDocViewUpdateModel();
        update.docId = docId;
        update.action = action;
        update.all = all;
        teacher.getDocListVM().requestDocViewUpdate(update);
        idle();
    }

    @Test
    public void studentSeesTheTeachersDocumentTurnPagesAndClose() throws Exception {
        GroupClassActivity activity = open("小明", LPClassRoom.STUDENT_CODE).get();
        LiveRoom teacher = enter(LPClassRoom.TEACHER_CODE, "王老师");
        String docId = upload(teacher);
        showDocument(teacher, docId, "add");

        SyncContainer sync = activity.findViewById(R.id.activity_group_class_sync_container);
        assertEquals(1, sync.getPPTWindows().size());
        PPTWindow window = sync.getPPTWindows().peek();
        assertEquals("1/2", text(window.getView(), R.id.window_center_pageNumber));

        LPDocUpdateModel turn = new LPDocUpdateModel();
        turn.docId = docId;
        // Page numbers here count from 0, so page 1 shows as 2/2.
        turn.page = 1;
        teacher.getDocListVM().requestDocUpdate(turn);
        idle();
        assertEquals("2/2", text(window.getView(), R.id.window_center_pageNumber));

        showDocument(teacher, docId, "remove");
        assertTrue(sync.getPPTWindows().isEmpty());
    }
}
