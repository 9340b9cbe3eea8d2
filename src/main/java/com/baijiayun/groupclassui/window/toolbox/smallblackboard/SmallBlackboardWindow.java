/*
 * A titled window around one WhiteboardView drawing on page "snippet_" + layer. initStatus sets
 * the status, which decides who may draw, the title, and which buttons showFooter builds. Brush
 * settings follow the shared ShapePaint through the listener methods. Taps, moves, resizes and
 * closing are posted on router subjects keyed by the layer rather than handled here. Two room
 * subscriptions are kept: one collects handed-in boards while reviewing, the other closes a
 * student's writing board when the teacher ends the session. setCurrentLayer and initStatus should
 * run before use, since layer and status start null and showFooter switches on status.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.model.SbbCloseWindowEvent;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A small blackboard. The teacher publishes one (for a number of minutes) and every student writes
 * on their own; a student hands theirs in; the teacher sees the boards handed in and shows one to
 * everyone (a board "published to all"), and ends the session. Its drawing is the page
 * "snippet_" + its layer (a student's number, "0" for the teacher's) of the room's drawing.
 */
public class SmallBlackboardWindow extends BaseTitledWindow implements ShapePaint.IShapePaintListener {
    /** Minutes the students may write. */
    public static final int WRITING_MINUTES = 5;

    /** The number of the last board handed in, where the next pull goes on from. */
    public String cursor;
    /**
     * Shared brush settings; this window registers as a listener in the constructor and
     * unregisters in onDestroy.
     */
    private final ShapePaint shapePaint;
    private WhiteboardView board;
    private LinearLayout footer;
    /**
     * Suffix of the page name, the value of getId, and the key in every posted event.
     */
    private String layer;
    private SmallBlackboardStatus status;
    /**
     * Users who handed in, in arrival order, each shown as a footer button.
     */
    private final List<LPUserModel> submitted = new ArrayList<>();
    private boolean showOwnerName;

    public SmallBlackboardWindow(Context context, ShapePaint shapePaint, boolean isLocal, boolean draggable) {
        super(context);
        this.shapePaint = shapePaint;
        // Dragging is only for teachers or assistants, and only when draggable was passed.
        setAllowTouch(draggable && iRouter.getLiveRoom().isTeacherOrAssistant());
        // board already exists because onCreateContentView runs within super().
        board.attachLiveRoom(iRouter.getLiveRoom());
        shapePaint.registerShapePaintListener(this);
        // Starts from the shared color and doodle width, in doodle shape mode; later changes
        // arrive through the listener methods.
        board.setShapeColor(shapePaint.getShapeColor());
        board.setShapeStrokeWidth(shapePaint.getDoodleStrokeWidth());
        board.setShapeType(LPConstants.ShapeType.Doodle);
        board.setPPTEditMode(LPConstants.PPTEditMode.ShapeMode);
        ivMaxFull.setVisibility(View.GONE);
        // Close goes through close(), which decides between ending the whole session and closing
        // only this board.
        ivClose.setOnClickListener(v -> close());
        // A tap asks the owner to raise this board, named by its layer.
        setOnSingleTapListener(e -> iRouter.getSubjectByKey(EventKey.SbbBringToFront).onNext(layer));
        setOnWindowRepositionListener(new OnWindowRepositionListener() {
            @Override
            public void onWindowMove(int toLeft, int toTop) {
                // Posts the new left and top tagged "move"; scale posts width and height tagged
                // "scale".
                iRouter.getSubjectByKey(EventKey.SbbRepositionWindow).onNext(new PPTWindow.Tuple("move", layer, toLeft, toTop));
            }

            @Override
            public void OnWindowScale(int toWidth, int toHeight) {
                iRouter.getSubjectByKey(EventKey.SbbRepositionWindow).onNext(new PPTWindow.Tuple("scale", layer, toWidth, toHeight));
            }
        });
        compositeDisposable.add(iRouter.getLiveRoom().getToolBoxVM().getObservableOfSnippetSubmit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Submissions count only while reviewing, and the footer is rebuilt for each
                    // one accepted.
                    if (status == SmallBlackboardStatus.TEACHER_REVIEW || status == SmallBlackboardStatus.ALL_COMMITTED) {
                        // A user who hands in twice still gets one button, as far as LPUserModel
                        // equality tells.
                        if (!submitted.contains(model.from)) submitted.add(model.from);
                        showFooter();
                    }
                }));
        compositeDisposable.add(iRouter.getLiveRoom().getToolBoxVM().getObservableOfSnippetPublish()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // the teacher ended the writing: the writing boards close
                    if (model.operate == 0 && status == SmallBlackboardStatus.STUDENT_WRITING) {
                        // Only a student's writing board reacts, and it is closed without being
                        // taken from anyone else (false).
                        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(layer, false));
                    }
                }));
    }

    @Override
    protected void onCreateContentView(Context context) {
        board = new WhiteboardView(context);
        board.setBackgroundColor(0xFF1E3A2B);
        rlContentContainer.addView(board, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreateFooterView(Context context) {
        footer = WindowViews.row(context);
        rlFooterContainer.addView(footer);
    }

    public void setCurrentLayer(String layerId) {
        layer = layerId;
        // Page index 0; e.g. layer "12" draws on "snippet_12".
        board.setDocInfo("snippet_" + layerId, 0);
    }

    @Override
    public String getId() {
        return layer;
    }

    /** Sets the board's state: who may write, and the footer's buttons. */
    public void initStatus(LPSnippetPullResModel model, SmallBlackboardStatus status) {
        this.status = status;
        // Appends to the users already held; a model with a null list leaves them as they are.
        if (model.userSubmittedList != null) submitted.addAll(model.userSubmittedList);
        boolean teacher = iRouter.getLiveRoom().isTeacherOrAssistant();
        // Students may draw only while writing; teachers and assistants may always draw.
        board.setTouchEnable(status == SmallBlackboardStatus.STUDENT_WRITING || teacher);
        ivClose.setVisibility(teacher ? View.VISIBLE : View.GONE);
        ivMaxSync.setVisibility(teacher ? View.VISIBLE : View.GONE);
        switch (status) {
            case TEACHER_TO_PUBLISH:
                tvTitle.setText("小黑板");
                break;
            case STUDENT_WRITING:
                tvTitle.setText("我的小黑板");
                break;
            case PUBLISH_TO_ALL:
                tvTitle.setText("小黑板");
                break;
            default:
                tvTitle.setText("学生小黑板");
        }
        showFooter();
    }

    private void showFooter() {
        // Rebuilt from empty on each call, so buttons never pile up across calls.
        footer.removeAllViews();
        Context context = footer.getContext();
        switch (status) {
            case TEACHER_TO_PUBLISH:
                footer.addView(WindowViews.button(context, "发布（" + WRITING_MINUTES + "分钟）", v -> publish()));
                break;
            case STUDENT_WRITING:
                footer.addView(WindowViews.button(context, "提交", v -> submit()));
                break;
            case TEACHER_REVIEW:
            case ALL_COMMITTED:
                for (LPUserModel user : submitted) {
                    // Each button asks the owner to open that user's board.
                    footer.addView(WindowViews.button(context, user.getName(), v -> iRouter.getSubjectByKey(EventKey.SbbAddWindow).onNext(user)));
                }
                footer.addView(WindowViews.button(context, "结束", v -> end()));
                break;
            case PUBLISH_TO_ALL:
                if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                    // The label names what a tap will do. The tap flips the flag, posts
                    // SbbShowName, then rebuilds the footer so the label matches.
                    footer.addView(WindowViews.button(context, showOwnerName ? "隐藏姓名" : "显示姓名", v -> {
                        setShowOwnerName(!showOwnerName);
                        showFooter();
                    }));
                }
                break;
            default:
        }
    }

    private void publish() {
        LPSnippetPublishModel model = new LPSnippetPublishModel();
        // operate 1 starts a session and 0 ends it, as end() and the publish subscription use;
        // duration is in seconds, 5 × 60 = 300.
        model.operate = 1;
        model.duration = WRITING_MINUTES * 60;
        iRouter.getLiveRoom().getToolBoxVM().requestSnippetPublish(model);
        // The teacher's own window turns to review; the empty pull result adds no users, so the
        // footer grows only as submissions arrive.
        initStatus(new LPSnippetPullResModel(), SmallBlackboardStatus.TEACHER_REVIEW);
    }

    private void submit() {
        LPSnippetSubmitModel model = new LPSnippetSubmitModel();
        model.id = layer;
        model.from = iRouter.getLiveRoom().getCurrentUser();
        model.isActive = true;
        iRouter.getLiveRoom().getToolBoxVM().requestSnippetSubmit(model);
        // After handing in, the student's board is closed, so nothing more is drawn on it.
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(layer, false));
    }

    private void end() {
        LPSnippetPublishModel model = new LPSnippetPublishModel();
        model.operate = 0;
        // operate 0 ends the session for all; on students' side the publish subscription closes
        // their writing boards.
        iRouter.getLiveRoom().getToolBoxVM().requestSnippetPublish(model);
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(layer, false));
    }

    /** A teacher closes a board: one shown to all is taken away from everyone. */
    private void close() {
        // While reviewing, closing ends the whole session. Otherwise only this board closes, and a
        // board shown to all is closed for everyone (true).
        if (status == SmallBlackboardStatus.TEACHER_REVIEW || status == SmallBlackboardStatus.ALL_COMMITTED) {
            end();
        } else {
            iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(layer, status == SmallBlackboardStatus.PUBLISH_TO_ALL));
        }
    }

    /** Whether the board shown to all bears its owner's name. */
    public boolean shouldShowOwnerName() {
        return showOwnerName;
    }

    public void setShowOwnerName(boolean show) {
        showOwnerName = show;
        // Posts this window so the receiver can read shouldShowOwnerName from it.
        iRouter.getSubjectByKey(EventKey.SbbShowName).onNext(this);
    }

    public void showWindowOwnerName(LPDocViewElementModel element) {
        // Title becomes the name followed by the board suffix, or the plain title when there is no
        // name.
        tvTitle.setText(element.name == null || element.name.isEmpty() ? "小黑板" : element.name + "的小黑板");
    }

    public void eraseShapes() {
        board.eraseShapes();
    }

    public void invalidateTextBoundary() {
        board.invalidateTextBoundary();
    }

    public WhiteboardView getWhiteboardView() {
        return board;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the board is destroyed, so no later brush change reaches a destroyed
        // view.
        shapePaint.unregisterShapePaintListener(this);
        board.destroy();
        super.onDestroy();
    }

    @Override
    public void onShapeCustomStrokeWidthChange(float strokeWidth) {
        board.setCustomShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeDoodleStrokeWidthChange(float strokeWidth) {
        board.setShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeColorChange(int shapeColor) {
        board.setShapeColor(shapeColor);
    }

    @Override
    public void onShapeTypeChange(LPConstants.ShapeType shapeType) {
        board.setShapeType(shapeType);
    }

    @Override
    public void onShapeEditModeChange(LPConstants.PPTEditMode editMode) {
        // Normal is ignored so the board stays in a drawing mode.
        if (editMode != LPConstants.PPTEditMode.Normal) board.setPPTEditMode(editMode);
    }

    @Override
    public void onShapeTextSizeChange(int textSize) {
        board.setPaintTextSize(textSize);
    }

    @Override
    public void onSendDrawTextConfirmed(String newString, String originString) {
        board.sendDrawTextConfirmed(newString, originString);
    }
}
