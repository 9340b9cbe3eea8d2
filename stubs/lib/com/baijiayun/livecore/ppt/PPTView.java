/*
 * Stacks a picture view, a centred label and a whiteboard, and keeps one current docId and page,
 * which showPage sets and passes to the board before choosing what to draw from the matching
 * docList entry. After attachLiveRoom, the room's doc updates for the current docId drive
 * showPage, while each doc-list change replaces docList without redrawing; initDocList replaces it
 * and redraws. Page turns from gotoNextPage, gotoPrevPage or a horizontal fling (leftward means
 * next) only send a request to the room, bounded by page 0's totalPage, so the page moves when the
 * room's update comes back. destroy disposes both subscriptions and the board.
 */
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocUpdateModel;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the live SDK's document view (vendor SDK not served by a registry): a plain page
 * renderer. It shows one page of a document (a picture document's picture; for other files a
 * white page with the document's name and page number, since no renderer of theirs is here) with
 * the page's drawing on top, and follows the room's page turns; turning a page asks the room.
 */
public class PPTView extends FrameLayout {

    public interface PPTStatusListener {
        void onPPTViewAttached();

        void onPageChange(LPAnimPPTPageChangeEndModel model, String currentDocId);

        void onH5PageCountChange(String currentDocId, int pageCount);
    }

    public interface OnPPTErrorListener {
        void onAnimPPTLoadError(int errorCode, String msg);

        void onAnimPPTLoadFinish();
    }

    private final ImageView pageImage;
    private final TextView pageLabel;
    private final WhiteboardView board;
    private final GestureDetector gestures;
    private LiveRoom liveRoom;
    private Disposable pageTurns, docListChanges;
    private String docId = "0";
    private int page;
    private List<LPDocListViewModel.DocModel> docList = new ArrayList<>();
    private PPTStatusListener statusListener;
    private OnPPTErrorListener errorListener;
    private OnViewTapListener viewTapListener;
    private boolean flingEnable = true, touchAble = true, animPPTEnable = true;

    public PPTView(Context context) {
        super(context);
        pageImage = new ImageView(context);
        pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pageLabel = new TextView(context);
        pageLabel.setGravity(Gravity.CENTER);
        pageLabel.setTextColor(Color.DKGRAY);
        board = new WhiteboardView(context);
        addView(pageImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(pageLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) viewTapListener.onViewTap(PPTView.this, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!flingEnable || !touchAble || e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                if (vx < 0) gotoNextPage();
                else gotoPrevPage();
                return true;
            }
        });
    }

    public void initPCParams(String docId) {
        this.docId = docId;
    }

    /** Follows the room's documents and the page turns of this view's one, and draws the room's shapes. */
    public void attachLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        board.attachLiveRoom(liveRoom);
        if (pageTurns != null) pageTurns.dispose();
        if (docListChanges != null) docListChanges.dispose();
        pageTurns = liveRoom.getDocListVM().getObservableOfDocUpdate()
                .filter(m -> docId.equals(m.docId))
                .subscribe(m -> showPage(m.page));
        docListChanges = liveRoom.getDocListVM().getObservableOfDocListChanged().subscribe(list -> docList = list);
    }

    public void initDocList(List<LPDocListViewModel.DocModel> docList) {
        this.docList = docList;
        showPage(page);
    }

    private LPDocListViewModel.DocModel pageModel(String docId, int page) {
        for (LPDocListViewModel.DocModel m : docList) {
            if (m.docId.equals(docId) && m.page == page) return m;
        }
        return null;
    }

    private void showPage(int page) {
        this.page = page;
        board.setDocInfo(docId, page);
        LPDocListViewModel.DocModel m = pageModel(docId, page);
        String ext = m == null || m.ext == null ? "" : m.ext;
        if (ext.matches("\\.(png|jpg|jpeg|bmp|webp)")) {
            pageLabel.setText("");
            pageImage.setBackgroundColor(Color.TRANSPARENT);
            Glide.with(getContext().getApplicationContext()).load(m.url).into(pageImage);
        } else if ("0".equals(docId) || m == null) {
            pageLabel.setText("");
            pageImage.setImageDrawable(null);
            pageImage.setBackgroundColor(Color.TRANSPARENT);
        } else {
            pageImage.setImageDrawable(null);
            pageImage.setBackgroundColor(Color.WHITE);
            pageLabel.setText(m.name + "\n" + (page + 1) + " / " + m.totalPage);
        }
        if (statusListener != null) statusListener.onPageChange(new LPAnimPPTPageChangeEndModel(docId, page), docId);
    }

    /** Whether the room holds an H5 courseware (it plays only animated). */
    public boolean didRoomContainsH5PPT() {
        if (liveRoom == null) return false;
        for (LPDocListViewModel.DocModel m : liveRoom.getDocListVM().getDocList()) {
            if (liveRoom.getDocListVM().isContainH5PPTDoc(m.docId)) return true;
        }
        return false;
    }

    public int getTotalPageNumber() {
        LPDocListViewModel.DocModel m = pageModel(docId, 0);
        return m == null ? 0 : m.totalPage;
    }

    public int getCurrentPageIndex() {
        return page;
    }

    /** Asks the room to turn this document to the next page (if any); everyone follows. */
    public void gotoNextPage() {
        requestPage(page + 1);
    }

    public void gotoPrevPage() {
        requestPage(page - 1);
    }

    private void requestPage(int target) {
        if (liveRoom == null || target < 0 || target >= getTotalPageNumber()) return;
        LPDocUpdateModel m = new LPDocUpdateModel();
        m.docId = docId;
        m.page = target;
        liveRoom.getDocListVM().requestDocUpdate(m);
    }

    /** Shows another document's page (the page at {@code index} in the whole page list). */
    public void switchPPTPage(String docId, int index) {
        this.docId = docId;
        int target = 0;
        for (LPDocListViewModel.DocModel m : docList) {
            if (m.index == index && m.docId.equals(docId)) target = m.page;
        }
        showPage(target);
    }

    public void getPPTPagePositionInfo(LaserShapeLayer.PositionInfo info) {
        info.docId = docId;
        info.page = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (board.getPPTEditMode() == LPConstants.PPTEditMode.Normal) gestures.onTouchEvent(ev);
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (statusListener != null) statusListener.onPPTViewAttached();
    }

    public void setPPTStatusListener(PPTStatusListener listener) {
        statusListener = listener;
    }

    public void setPPTErrorListener(OnPPTErrorListener listener) {
        errorListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        board.setOnDoubleTapListener(listener);
    }

    /** The renderer's page strip, drawers' names and page remarks: this plain one has none. */
    public void hidePageView() {
    }

    public void setShowPaintOwnerEnable(boolean enable) {
    }

    public void setRemarksEnable(boolean enable) {
    }

    public void setFlingEnable(boolean enable) {
        flingEnable = enable;
    }

    public void changeTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
        board.setTouchEnable(touchAble);
    }

    /** A document with an animated version shows it, unless animation was turned off. */
    public boolean isAnimPPTEnable() {
        LPDocListViewModel.DocModel m = pageModel(docId, page);
        return animPPTEnable && m != null && m.pptUrl != null && !m.pptUrl.isEmpty();
    }

    public void setAnimPPTEnable(boolean enable) {
        animPPTEnable = enable;
    }

    /** The animated version plays alike for everyone here, with or without page-turn rights. */
    public void setAnimPPTAuth(boolean auth) {
    }

    /** Loads the animated version again; the stand-in has it at once. */
    public void reloadAnimPPT() {
        if (errorListener != null) errorListener.onAnimPPTLoadFinish();
    }

    public void setCustomShapeStrokeWidth(float width) {
        board.setCustomShapeStrokeWidth(width);
    }

    public void setShapeStrokeWidth(float width) {
        board.setShapeStrokeWidth(width);
    }

    public void setPaintColor(int color) {
        board.setShapeColor(color);
    }

    public void setPaintTextSize(int size) {
        board.setPaintTextSize(size);
    }

    public void setShapeType(LPConstants.ShapeType type) {
        board.setShapeType(type);
    }

    public void setPPTEditMode(LPConstants.PPTEditMode mode) {
        board.setPPTEditMode(mode);
    }

    public void sendDrawTextConfirmed(String newText, String originText) {
        board.sendDrawTextConfirmed(newText, originText);
    }

    public void eraseShapes() {
        board.eraseShapes();
    }

    public void invalidateCurrentPage() {
        board.invalidate();
    }

    public void destroy() {
        if (pageTurns != null) pageTurns.dispose();
        if (docListChanges != null) docListChanges.dispose();
        board.destroy();
    }
}
