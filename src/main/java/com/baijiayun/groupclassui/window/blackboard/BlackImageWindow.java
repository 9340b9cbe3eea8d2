/*
 * Hosts the blackboard's WhiteboardView inside a BlackboardScrollView and joins it to the live
 * room as document "0". setShapePaint copies the shared paint's current settings onto the board,
 * then keeps them in step through the listener callbacks. initListener, which needs a router with
 * a live room, wires drawing permission, scroll syncing and the picture list. Teachers and
 * assistants send their scroll position to the room; others have scrolling turned off and follow
 * the room through scrollTo. onDestroy removes the paint registration and releases the board.
 */
package com.baijiayun.groupclassui.window.blackboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDocUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The blackboard (document "0"): a drawing surface several screens tall in a scroller. A teacher's
 * scroll goes to the room (document "0"'s scroll position) for everyone to follow; the drawing
 * follows the shared paint; the pictures on it are published as BitmapShapeList.
 */
public class BlackImageWindow extends BaseWindow implements ShapePaint.IShapePaintListener {
    private BlackboardScrollView scrollView;
    private WhiteboardView whiteboardView;
    private ShapePaint shapePaint;
    /**
     * Carries each scroll fraction from the scroller so the throttle in initListener can limit how
     * often the room is told.
     */
    private final PublishSubject<Float> scrolls = PublishSubject.create();

    public BlackImageWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        scrollView = new BlackboardScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        whiteboardView = new WhiteboardView(context);
        content.addView(whiteboardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // WRAP_CONTENT lets the content grow taller than the scroller, which is what gives the
        // board room to scroll.
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /** The blackboard is fixed in its layer: it is not dragged as a window. */
    @Override
    protected boolean onTouchEvent(View v, android.view.MotionEvent ev) {
        return false;
    }

    public WhiteboardView getWhiteboardView() {
        return whiteboardView;
    }

    public void setShapePaint(ShapePaint shapePaint) {
        this.shapePaint = shapePaint;
        // Registering first and then copying each current setting makes the board start out
        // matching the paint. Later changes arrive through the callbacks below.
        shapePaint.registerShapePaintListener(this);
        whiteboardView.setShapeColor(shapePaint.getShapeColor());
        whiteboardView.setShapeStrokeWidth(shapePaint.getDoodleStrokeWidth());
        whiteboardView.setCustomShapeStrokeWidth(shapePaint.getCustomStrokeWidth());
        whiteboardView.setShapeType(shapePaint.getShapeType());
        whiteboardView.setPPTEditMode(shapePaint.getPPtEditMode());
        whiteboardView.setPaintTextSize(shapePaint.getTextSize());
    }

    /**
     * Joins the blackboard to the room: its drawing, the teacher's scrolls (at most one sent every
     * 300 ms), and the list of its pictures.
     */
    public void initListener() {
        if (iRouter == null || iRouter.getLiveRoom() == null) return;
        whiteboardView.attachLiveRoom(iRouter.getLiveRoom());
        whiteboardView.setDocInfo("0", 0);
        whiteboardView.setOnShapeSelectedListener(shape -> {
            if (iRouter != null) iRouter.getSubjectByKey(EventKey.BitmapShapeSelected).onNext(shape);
        });
        // Drawing is allowed for teachers and assistants, or for a student holding drawing
        // permission. Later permission changes arrive through the subscription further down.
        whiteboardView.setTouchEnable(iRouter.getLiveRoom().isTeacherOrAssistant()
                || iRouter.getLiveRoom().getSpeakQueueVM().getDrawingAuth());
        // Clearing earlier subscriptions keeps a repeated call from sending each scroll or list
        // change twice.
        compositeDisposable.clear();
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            scrollView.setOnScrollFractionListener(scrolls::onNext);
            // throttleLast sends only the newest fraction of each 300 ms window. Scrolling through
            // 0.1, 0.2 and 0.35 within one window sends just 0.35, as the string "0.35" in
            // scrollTop.
            compositeDisposable.add(scrolls.throttleLast(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fraction -> {
                        if (iRouter == null) return;
                        LPDocUpdateModel update = new LPDocUpdateModel();
                        update.docId = "0";
                        update.docUpdateExtraModel = new LPDocumentModel.ExtraModel();
                        update.docUpdateExtraModel.scrollTop = String.valueOf(fraction);
                        iRouter.getLiveRoom().getDocListVM().requestDocUpdate(update);
                    }));
        } else {
            // Without scroll rights, the board moves only through scrollTo calls from the room.
            scrollView.setScrollEnable(false);
        }
        compositeDisposable.add(iRouter.getLiveRoom().getSpeakQueueVM().getPublishSubjectOfStudentDrawingAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(whiteboardView::setTouchEnable));
        compositeDisposable.add(iRouter.getLiveRoom().getLPSDKContext().getShapeStore().getObservableOfChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(key -> {
                    // On every change in the room's shape store, receivers get a fresh list copied
                    // from the board's pictures.
                    if (iRouter != null) iRouter.getSubjectByKey(EventKey.BitmapShapeList).onNext(new ArrayList<Shape>(whiteboardView.getBitmapShapes()));
                }));
    }

    /** Follows the room's scroll position (a fraction of the board). */
    public void scrollTo(float fraction) {
        // Posting runs the scroll on the view's UI thread, after any work already queued there.
        scrollView.post(() -> scrollView.scrollToFraction(fraction));
    }

    public void eraseShapes() {
        whiteboardView.eraseShapes();
    }

    /** Erases one picture from the blackboard. */
    public void eraseBitmapShape(String id) {
        // Each picture whose id matches is erased by that id.
        for (Shape shape : whiteboardView.getBitmapShapes()) {
            if (shape.id.equals(id)) whiteboardView.eraseShape(id);
        }
    }

    @Override
    public void onDestroy() {
        // The paint listener is removed before the board is destroyed, so later paint changes do
        // not reach a released board.
        if (shapePaint != null) shapePaint.unregisterShapePaintListener(this);
        whiteboardView.destroy();
        super.onDestroy();
    }

    @Override
    public void onShapeCustomStrokeWidthChange(float strokeWidth) {
        whiteboardView.setCustomShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeDoodleStrokeWidthChange(float strokeWidth) {
        whiteboardView.setShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeColorChange(int shapeColor) {
        whiteboardView.setShapeColor(shapeColor);
    }

    @Override
    public void onShapeTypeChange(LPConstants.ShapeType shapeType) {
        whiteboardView.setShapeType(shapeType);
    }

    @Override
    public void onShapeEditModeChange(LPConstants.PPTEditMode editMode) {
        whiteboardView.setPPTEditMode(editMode);
    }

    @Override
    public void onShapeTextSizeChange(int textSize) {
        whiteboardView.setPaintTextSize(textSize);
    }

    @Override
    public void onSendDrawTextConfirmed(String newString, String originString) {
        whiteboardView.sendDrawTextConfirmed(newString, originString);
    }
}
