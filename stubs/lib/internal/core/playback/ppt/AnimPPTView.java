package internal.core.playback.ppt;

import android.view.GestureDetector;
import android.view.ViewGroup;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.ppt.WhiteboardView;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.ppt.photoview.OnViewTapListener;

import internal.core.playback.viewmodel.doc.PlaybackDocListVM;

import java.util.List;

/**
 * Stand-in (playback SDK, not served) for the animated-PPT renderer, which is not rebuilt: it
 * shows each page's picture in a WhiteboardView inside the PPT view and reports page changes to
 * the PPT view as the renderer would. Its whiteboard passes the show way on; no shapes are drawn,
 * so the page, size and display area it is told are not kept.
 */
public class AnimPPTView {
    private final PPTView parent;
    private final WhiteboardView pages;
    private final ShapeBoard whiteboard = new ShapeBoard();

    public AnimPPTView(PPTView parent) {
        this.parent = parent;
        pages = new WhiteboardView(parent.getContext());
        parent.addView(pages, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void attachPBRoom(PBRoom room) {
        pages.attachPBRoom(room);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        pages.setOnViewTapListener(listener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        pages.setOnDoubleTapListener(listener);
    }

    public void setDocList(List<PlaybackDocListVM.DocItem> docList) {
        pages.setDocList(docList);
        parent.onLoadFinish();
    }

    public void updatePage(int page, int step) {
        parent.onAnimPageChangeStart(false);
        pages.updatePage(page, true);
        LPAnimChangeModel change = new LPAnimChangeModel();
        change.page = page;
        change.step = step;
        change.width = Math.round(pages.getWidth() / parent.getResources().getDisplayMetrics().density);
        change.height = Math.round(pages.getHeight() / parent.getResources().getDisplayMetrics().density);
        parent.onAnimPageChangeFinish(change);
    }

    public void refreshSize() {
        float density = parent.getResources().getDisplayMetrics().density;
        parent.onAnimPageSize(Math.round(pages.getWidth() / density), Math.round(pages.getHeight() / density));
    }

    public ShapeBoard getWhiteboard() {
        return whiteboard;
    }

    public void destroy() {
        pages.destroy();
    }

    /** The renderer's shape layer: its page, size and display area. */
    public class ShapeBoard {
        public void setPPTShowWay(PBConstants.LPPPTShowWay showWay) {
            pages.setPPTShowWay(showWay);
        }

        public void setCurrentWidth(int width) {
        }

        public void setCurrentHeight(int height) {
        }

        public void setIdentity(int page) {
        }

        public void requestPageAllShapes(int page) {
        }

        public void resetDisplayRec(int width, int height) {
        }

        public void onShapeClear() {
        }
    }
}
