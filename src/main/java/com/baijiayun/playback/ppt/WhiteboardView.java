/*
 * Shows one page picture of a playback doc list, loaded with Glide into a full-size image view,
 * with a caption at the bottom end giving the document name and page position. setDocList and
 * updatePage choose what is shown, and both go through showPage, which needs page to be a valid
 * index. A GestureDetector turns touches into a single-tap callback and a double tap that toggles
 * 2x zoom. destroy clears the Glide request for the image view.
 */
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.ppt.photoview.OnViewTapListener;
import com.bumptech.glide.Glide;

import internal.core.playback.viewmodel.doc.PlaybackDocListVM;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The static PPT: shows the picture of one page of the doc list, with the document's name and
 * the page number. A tap goes to the view-tap listener; a double tap zooms in or out (when
 * enabled) and goes to the double-tap listener.
 */
public class WhiteboardView extends FrameLayout {
    private final ImageView pageView;
    private final TextView captionView;
    private final GestureDetector gestureDetector;
    private List<PlaybackDocListVM.DocItem> docList = new ArrayList<>();
    /**
     * -1 means no page chosen yet, so setDocList shows nothing until updatePage picks an index.
     */
    private int page = -1;
    private OnViewTapListener onViewTapListener;
    private GestureDetector.OnDoubleTapListener onDoubleTapListener;
    private boolean doubleTapScaleEnable = true;

    public WhiteboardView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        captionView = new TextView(context);
        captionView.setTextColor(Color.WHITE);
        // Semi-transparent black behind white text keeps the caption readable over any page.
        captionView.setBackgroundColor(0x99000000);
        captionView.setPadding(12, 4, 12, 4);
        addView(captionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture, which
                // tap and double-tap detection need.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed single taps wait until a double tap is ruled out, so a double tap
                // never also reports a view tap.
                if (onViewTapListener != null) onViewTapListener.onViewTap(WhiteboardView.this, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapScaleEnable) {
                    // Any scale above 1 resets to 1, otherwise it zooms to 2.
                    float scale = pageView.getScaleX() > 1f ? 1f : 2f;
                    pageView.setScaleX(scale);
                    pageView.setScaleY(scale);
                }
                // With no listener the double tap counts as handled; otherwise the listener's
                // result is returned.
                return onDoubleTapListener == null || onDoubleTapListener.onDoubleTap(e);
            }
        });
    }

    /** The pages come through the PPT view's view model: the static view needs nothing of the room. */
    public void attachPBRoom(PBRoom room) {
    }

    public void setDocList(List<PlaybackDocListVM.DocItem> docList) {
        this.docList = docList;
        // Shows the current page again when it still fits the new list; out of range leaves the
        // old picture.
        if (page >= 0 && page < docList.size()) showPage();
    }

    /** Shows the page at this index of the doc list (again if needUpdate). */
    public void updatePage(int index, boolean needUpdate) {
        // Rejects out-of-range indexes and a repeat of the shown page unless needUpdate forces a
        // reload.
        if (index < 0 || index >= docList.size() || (index == page && !needUpdate)) return;
        page = index;
        showPage();
    }

    private void showPage() {
        PlaybackDocListVM.DocItem item = docList.get(page);
        int pages = 0;
        // The caption's total counts list entries that share this item's docId; three entries of
        // one doc with item.page 1 give "name  2/3".
        for (PlaybackDocListVM.DocItem other : docList) {
            if (other.docId.equals(item.docId)) pages++;
        }
        captionView.setText(String.format(Locale.ROOT, "%s  %d/%d", item.name, item.page + 1, pages));
        // With the application context the load is not tied to an activity's lifecycle; destroy
        // clears it.
        Glide.with(getContext().getApplicationContext()).load(item.url).into(pageView);
    }

    public void setPPTShowWay(PBConstants.LPPPTShowWay showWay) {
        // SHOW_COVERED crops to fill the view; every other way fits the whole page inside.
        pageView.setScaleType(showWay == PBConstants.LPPPTShowWay.SHOW_COVERED ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    public void setDoubleTapScaleEnable(boolean enable) {
        doubleTapScaleEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the frame's own handling runs only when the
        // detector did not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void destroy() {
        Glide.with(getContext().getApplicationContext()).clear(pageView);
    }
}
