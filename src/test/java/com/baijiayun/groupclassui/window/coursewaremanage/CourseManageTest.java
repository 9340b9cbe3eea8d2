/*
 * Exercises a class screen's courseware window. The scenarios are uploading, opening and deleting
 * a document, the second template's list, upload type checks, pictures on the board, and web
 * courseware shared through a bridge. Tests act on the teacher's screen through clicks, tap and
 * the router's event subjects. They check the effects on a student's LiveRoom or screen, with
 * waitUntil for upload results and idle elsewhere. hasDocument scans a room's doc list by name.
 * pictureTiles flattens the picture section's rows. page and pageUrl find the web courseware view
 * and the address its WebView last loaded. isInFullScreen walks a view's parents looking for a
 * FullScreenLayer.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.SyncContainer;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.layer.FullScreenLayer;
import com.baijiayun.groupclassui.window.ppt.h5ppt.LPH5CoursewareView;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.network.LPClassRoom;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CourseManageTest extends GroupClassTestSupport {

    /**
     * Matches the full name, extension included; the document's tile text is found without the
     * extension.
     */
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

        // A fresh temporary directory keeps the file name exact, unlike createTempFile, which adds
        // a random part. The bytes are minimal PDF text with two page objects.
        File pdf = new File(Files.createTempDirectory("picked").toFile(), "分数练习.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n".getBytes(StandardCharsets.ISO_8859_1));
        // The add button started a picker for a result; the test checks it is a GET_CONTENT intent
        // and answers it with the file's URI as if it had been picked.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // Waits until the student's doc list shows the uploaded name, then idles so the teacher's
        // window shows its tile.
        waitUntil(() -> hasDocument(student, "分数练习.pdf"));
        idle();

        View name = findText(activity.findViewById(R.id.window_courseware_document_layout), "分数练习");
        assertNotNull("the new document has its tile", name);
        // The tile is the text's parent; tapping it opens one PPT window in the sync container,
        // showing page 1 of 2.
        tap((View) name.getParent());
        SyncContainer sync = activity.findViewById(R.id.activity_group_class_sync_container);
        assertEquals(1, sync.getPPTWindows().size());
        assertEquals("1/2", text(sync.getPPTWindows().peek().getView(), R.id.window_center_pageNumber));

        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        // Multi-choice is turned on first so that the tap chooses the tile. Delete then removes
        // the document from the student's list and closes its window.
        activity.findViewById(R.id.window_courseware_multi_choice).performClick();
        tap((View) findText(activity.findViewById(R.id.window_courseware_document_layout), "分数练习").getParent());
        activity.findViewById(R.id.window_courseware_delete).performClick();
        idle();
        assertTrue(!hasDocument(student, "分数练习.pdf"));
        assertTrue(sync.getPPTWindows().isEmpty());
    }

    @Test
    public void inTheSecondTemplateTheCoursewareListShowsThePagePickedAndTheBoard() {
        GroupClassActivity activity = open("王老师", "tc" + LPClassRoom.SECOND_TEMPLATE_ROOM).get();
        // A two-page document is built by hand and sent as a doc_add message through another
        // member's room server, instead of through the upload flow.
        LPDocumentModel doc = new LPDocumentModel();
        doc.id = "d90";
        doc.name = "分数练习.pdf";
        doc.ext = ".pdf";
        doc.totalPages = 2;
        // added from the teacher's other device
        enter("as" + LPClassRoom.SECOND_TEMPLATE_ROOM, "李助教").getLPSDKContext().getRoomServer().send("doc_add", doc);
        idle();

        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        // The list entry shows the name followed by 2/2. Tapping it closes the list, so the board
        // entry's text is gone, and shows the page labelled with the name over the page count.
        tap(findText(activity.getWindow().getDecorView(), "分数练习.pdf  2/2"));
        assertNull("the list closes", findText(activity.getWindow().getDecorView(), "白板"));
        assertTrue("the page shows", findText(activity.getWindow().getDecorView(), "分数练习.pdf\n2 / 2").isShown());

        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        // Reopening the list and tapping the board entry removes the document page again.
        tap(findText(activity.getWindow().getDecorView(), "白板"));
        assertNull("the board shows again", findText(activity.getWindow().getDecorView(), "分数练习.pdf\n2 / 2"));
    }

    @Test
    public void onlyCoursewareTypesAreSentAndAFailedUploadIsToldNotThrown() {
        GroupClassActivity activity = openTeacherClass();
        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        // Uploads start from paths posted on the router's upload subjects, so no picker is
        // involved. A text file on the static key is refused with a toast, and so is a PDF on the
        // animated key.
        activity.getRouter().getSubjectByKey(EventKey.UploadStaticPPTPath).onNext("/sdcard/notes.txt");
        assertEquals("上传文件格式不支持", ShadowToast.getTextOfLatestToast());
        activity.getRouter().getSubjectByKey(EventKey.UploadAnimPPTPath).onNext("/sdcard/slides.pdf");
        assertEquals("请上传ppt、pptx文件", ShadowToast.getTextOfLatestToast());

        // A missing file passes the type check and then fails. The test waits for a toast that
        // names the file, so the failure is reported and not thrown.
        activity.getRouter().getSubjectByKey(EventKey.UploadStaticPPTPath).onNext("/sdcard/gone.pdf");
        waitUntil(() -> "文件不存在：gone.pdf".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts each picture on the board, as the teacher's picture upload does. */
    private static void putPictures(GroupClassActivity activity, String... urls) {
        for (String url : urls) {
            LPUploadDocModel picture = new LPUploadDocModel();
            picture.url = url;
            // Each picture is 40 by 40, and each URL posted on GraphBitmapEnable yields one shape
            // on the board.
            picture.width = picture.height = 40;
            activity.getRouter().getSubjectByKey(EventKey.GraphBitmapEnable).onNext(picture);
        }
    }

    @Test
    public void picturesChosenTogetherAreAllTakenOffTheBoard() {
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity activity = openTeacherClass();
        putPictures(activity, "file:///pictures/a.png", "file:///pictures/b.png", "file:///pictures/c.png");
        idle();
        List<Shape> board = student.getLPSDKContext().getShapeStore().getShapes("0", 0);
        assertEquals(3, board.size());

        // The confirm event carries the chosen shape ids joined by commas: choosing the first and
        // third of three shapes leaves only the second.
        activity.getRouter().getSubjectByKey(EventKey.CouresewareBitmapShapeConfirm).onNext(board.get(0).id + "," + board.get(2).id);
        idle();
        List<Shape> left = student.getLPSDKContext().getShapeStore().getShapes("0", 0);
        assertEquals(1, left.size());
        assertEquals(board.get(1).id, left.get(0).id);
    }

    /** The tiles of the courseware window's picture section, row by row. */
    private static List<View> pictureTiles(Activity activity) {
        ViewGroup section = activity.findViewById(R.id.window_coursware_picture_layout);
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < section.getChildCount(); i++) {
            if (!(section.getChildAt(i) instanceof ViewGroup)) continue; // the section's title
            ViewGroup row = (ViewGroup) section.getChildAt(i);
            // Tiles are appended row by row, so index 0 is the first tile of the first row.
            for (int j = 0; j < row.getChildCount(); j++) tiles.add(row.getChildAt(j));
        }
        return tiles;
    }

    @Test
    public void theCoursewareListShowsEveryPictureOnTheBoardAndATapDrawsOneWithoutChoosingIt() {
        LiveRoom student = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity activity = openTeacherClass();
        putPictures(activity, "file:///pictures/a.png", "file:///pictures/b.png");
        idle();
        List<Shape> board = student.getLPSDKContext().getShapeStore().getShapes("0", 0);
        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        // One tile per picture on the board.
        assertEquals(2, pictureTiles(activity).size());

        pictureTiles(activity).get(0).performClick(); // draws a once more
        idle();
        // After multi-choice is on, tapping the second tile chooses it, and delete removes only
        // that picture. The first picture, tapped earlier outside that mode, stays.
        activity.findViewById(R.id.window_courseware_multi_choice).performClick();
        pictureTiles(activity).get(1).performClick();
        activity.findViewById(R.id.window_courseware_delete).performClick();
        idle();
        List<String> left = new ArrayList<>();
        for (Shape shape : student.getLPSDKContext().getShapeStore().getShapes("0", 0)) left.add(shape.id);
        assertTrue("a stays", left.contains(board.get(0).id));
        assertFalse("b goes", left.contains(board.get(1).id));
    }

    private static LPH5CoursewareView page(Activity activity) {
        // Searches the whole decor view; the close check expects null once no such view remains.
        return (LPH5CoursewareView) find(activity.getWindow().getDecorView(), v -> v instanceof LPH5CoursewareView);
    }

    /** The last address the web courseware's page on this screen loaded. */
    private static String pageUrl(Activity activity) {
        // Assumes the WebView is the courseware view's first child; Robolectric's shadow records
        // the last URL loaded, javascript: calls included.
        return shadowOf((android.webkit.WebView) page(activity).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void theRoomsWebCoursewareOpensTurnsGoesFullScreenAndClosesForTheClass() {
        // The student screen is opened first so that its web page can be checked after each change
        // the teacher makes.
        GroupClassActivity student = open("小明", LPClassRoom.STUDENT_CODE).get();
        GroupClassActivity activity = openTeacherClass();
        activity.findViewById(R.id.activity_toolbar_courseware).performClick();
        idle();
        // Opening the room's web courseware on the teacher's side loads its address, with the
        // document id, in the student's WebView.
        tap((View) findText(activity.findViewById(R.id.window_courseware_document_layout), "分数的认识（互动课件）").getParent());
        assertEquals("https://static.example/h5/fractions/index.html?id=h5-1", pageUrl(student));

        // the page's script turns to page 2 through the bridge; the others' pages follow
        page(activity).send("{\"page\":2}");
        idle();
        // The teacher page's message reaches the student as a bridge.receive call, with a name
        // field added to the payload.
        assertEquals("javascript:bridge.receive({\"page\":2,\"name\":\"bjy_h5_doc\"})", pageUrl(student));

        activity.findViewById(R.id.window_titled_max_full).performClick();
        idle();
        assertTrue(isInFullScreen(page(activity)));
        // isShown picks the close button that is visible, not any other view that has the same id.
        find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.window_titled_close && v.isShown()).performClick();
        idle();
        assertNull(page(student));
    }

    private static boolean isInFullScreen(View view) {
        // Walks every ancestor up to the root, so a layer at any depth above the view counts.
        for (android.view.ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof FullScreenLayer) return true;
        }
        return false;
    }
}
