package com.baijiayun.groupclassui.window.coursewaremanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.SyncContainer;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.network.LPClassRoom;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class CourseManageTest extends GroupClassTestSupport {

    private static boolean hasDocument(LiveRoom room, String name) {
        for (LPDocListViewModel.DocModel m : room.getDocListVM().getDocList()) {
            if (name.equals(m.name)) return true;
        }
        return false;
    }

    @Test
    public void teacherUploadsAPdfOpensItForTheClassAndDeletesIt() throws Exception {
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity activity = openTeacherClass();
        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        activity.findViewById(R.id.window_courseware_add_static_courseware).performClick();
        idle();

        File pdf = new File(Files.createTempDirectory("picked").toFile(), "分数练习.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n".getBytes(StandardCharsets.ISO_8859_1));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitUntil(() -> hasDocument(student, "分数练习.pdf"));
        idle();

        View name = findText(activity.findViewById(R.id.window_courseware_document_layout), "分数练习");
        assertNotNull("the new document has its tile", name);
        tap((View) name.getParent());
        SyncContainer sync = activity.findViewById(R.id.activity_group_class_sync_container);
        assertEquals(1, sync.getPPTWindows().size());
        assertEquals("1/2", text(sync.getPPTWindows().peek().getView(), R.id.window_center_pageNumber));

        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        activity.findViewById(R.id.window_courseware_multi_choice).performClick();
        tap((View) findText(activity.findViewById(R.id.window_courseware_document_layout), "分数练习").getParent());
        activity.findViewById(R.id.window_courseware_delete).performClick();
        idle();
        assertTrue(!hasDocument(student, "分数练习.pdf"));
        assertTrue(sync.getPPTWindows().isEmpty());
    }

    @Test
    public void onlyCoursewareTypesAreSentAndAFailedUploadIsToldNotThrown() {
        GroupClassActivity activity = openTeacherClass();
        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        activity.getRouter().getSubjectByKey(EventKey.UploadStaticPPTPath).onNext("/sdcard/notes.txt");
        assertEquals("上传文件格式不支持", ShadowToast.getTextOfLatestToast());
        activity.getRouter().getSubjectByKey(EventKey.UploadAnimPPTPath).onNext("/sdcard/slides.pdf");
        assertEquals("请上传ppt、pptx文件", ShadowToast.getTextOfLatestToast());

        activity.getRouter().getSubjectByKey(EventKey.UploadStaticPPTPath).onNext("/sdcard/gone.pdf");
        waitUntil(() -> "文件不存在：gone.pdf".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void picturesChosenTogetherAreAllTakenOffTheBoard() {
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity activity = openTeacherClass();
        for (String url : new String[]{"file:///pictures/a.png", "file:///pictures/b.png", "file:///pictures/c.png"}) {
            LPUploadDocModel picture = new LPUploadDocModel();
            picture.url = url;
            picture.width = picture.height = 40;
            activity.getRouter().getSubjectByKey(EventKey.GraphBitmapEnable).onNext(picture);
        }
        idle();
        List<Shape> board = student.getLPSDKContext().getShapeStore().getShapes("0", 0);
        assertEquals(3, board.size());

        activity.getRouter().getSubjectByKey(EventKey.CouresewareBitmapShapeConfirm).onNext(board.get(0).id + "," + board.get(2).id);
        idle();
        List<Shape> left = student.getLPSDKContext().getShapeStore().getShapes("0", 0);
        assertEquals(1, left.size());
        assertEquals(board.get(1).id, left.get(0).id);
    }
}
