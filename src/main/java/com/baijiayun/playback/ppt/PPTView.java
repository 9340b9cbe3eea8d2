/*
 * A RelativeLayout that shows playback slides, either as a static WhiteboardView or as an
 * AnimPPTView, and picks between them the first time a document list arrives. attachRoom builds
 * and starts a PPTVM, handing it this view as its LPPPTFragmentInterface, which is how the list,
 * page and show way are supplied. In animated mode, page changes come back through the router
 * callbacks: a shared AtomicBoolean marks a change in progress, and the finish callback stores
 * page, step and model, then requests that page's shapes. Listeners and the double-tap flag are
 * stored so a child view created later still receives them.
 */
package com.baijiayun.playback.ppt;

import internal.core.playback.ppt.AnimPPTView;
import internal.core.playback.viewmodel.doc.PlaybackDocListVM;
import internal.core.util.log.PlaybackLogger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.RelativeLayout;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.ppt.animppt.LPAnimPPTRouterCallbackListener;
import com.baijiayun.playback.ppt.photoview.OnViewTapListener;
import com.baijiayun.playback.util.DisplayUtils;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.videoplayer.log.BJLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PPTView extends RelativeLayout implements PPTVM.LPPPTFragmentInterface, LPAnimPPTRouterCallbackListener {

    public final static String TAG = PPTView.class.getSimpleName();
    /**
     * Guards the one-time child creation in initDocList, so the static or animated mode is fixed
     * by the first list received.
     */
    public boolean isInit;
    public WhiteboardView staticPPT;
    public AnimPPTView animPPT;

    public Context context;
    public List<PlaybackDocListVM.DocItem> mDocList = new ArrayList<>();
    /**
     * -1 means nothing shown yet; updatePage treats a -1 page as 0, and a page jump resets mStep
     * to -1 until onAnimPageChangeFinish stores the real step.
     */
    public int mPageIndex = -1, mStep = -1;
    /**
     * Set only by onLoadFinish; until then, animated-mode updatePage records the page and returns
     * without navigating.
     */
    public boolean isLoadFinish;
    public boolean isLiveOnline;
    public PBRoom pbRoom;
    public PPTVM pptvm;
    public OnViewTapListener onViewTapListener;
    public GestureDetector.OnDoubleTapListener onDoubleTapListener;
    /**
     * True from onAnimPageChangeStart until onAnimPageChangeFinish or start(); while set,
     * updatePage and onAnimPageSize ignore their input.
     */
    public AtomicBoolean isAnimPPTPageChange = new AtomicBoolean(false);
    /**
     * Latest page, step and size; requestAllShapes reads it, and onAnimPageChangeFinish replaces
     * the whole object.
     */
    public LPAnimChangeModel lpAnimChangeModel = new LPAnimChangeModel();
    public boolean isDoubleTapScaleEnable = true;

    public PPTView(Context context) {
        this(context, null);
    }

    public PPTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void attachRoom(PBRoom room) {
        pbRoom = room;
        // Animated mode is possible only for a PBRoomImpl with a non-empty room token; isAnimPPT
        // checks this first.
        isLiveOnline = pbRoom instanceof PBRoomImpl && !TextUtils.isEmpty(room.getRoomToken());
        pptvm = room.newPPTVM(this);
        pptvm.start();
    }

    public void destroy() {
        if (pptvm != null) {
            pptvm.destroy();
            pptvm = null;
        }
        if (staticPPT != null) {
            staticPPT.destroy();
        }
        if (animPPT != null) {
            animPPT.destroy();
        }
    }

    @Override
    public void initDocList(List<PlaybackDocListVM.DocItem> docList) {
        BJLog.d(TAG, "initDocList:" + docList.size());
        BJFileLog.d(PPTView.class, "initDocList " + docList.size());
        PlaybackLogger.getInstance().debug("initDocList " + docList.size());
        // The list is stored before isAnimPPT runs, because that check looks for an animPptUrl
        // among these items.
        this.mDocList = docList;
        if (!isInit) {
            isInit = true;
            if (isAnimPPT()) {
                initAnimPPTView(pbRoom);
            } else {
                initStaticPPTView(pbRoom);
            }
        }
        if (isAnimPPT()) {
            animPPT.setDocList(docList);
        } else {
            staticPPT.setDocList(docList);
        }
        // Keeps the model's page in step with the last page shown.
        lpAnimChangeModel.page = mPageIndex;
    }

    @Override
    public void updatePage(LPAnimChangeModel lpAnimChangeModel, boolean needUpdate) {
        // The page is saved before the early return, so a later onAnimPageSize requests shapes for
        // it.
        this.lpAnimChangeModel.page = lpAnimChangeModel.page;
        if (!isLoadFinish && isAnimPPT()) return;
        // With a 3-item list, page -1 becomes index 0, and page 3 logs a warning and returns; an
        // empty list returns without a warning.
        int index = lpAnimChangeModel.page == -1 ? 0 : lpAnimChangeModel.page;
        mPageIndex = mPageIndex == -1 ? 0 : mPageIndex;
        if (index >= mDocList.size()) {
            if (mDocList.size() != 0)
                PlaybackLogger.getInstance().warn("PPTView updatePage 下标越界 index=" + index + ", mDocList.size()=" + mDocList.size());
            return;
        }
        if (isAnimPPT()) {
            if (isAnimPPTPageChange.get()) {
                return;
            }
            // A new page navigates with the given step; on the same page, only a different step
            // navigates. For example, mPageIndex 2 and mStep 1 with a model of page 2, step 1
            // makes no call.
            if (mPageIndex != index) {
                animPPT.updatePage(index, lpAnimChangeModel.step);
                mStep = -1;
            } else if (mStep != lpAnimChangeModel.step) {
                animPPT.updatePage(index, lpAnimChangeModel.step);
            }
        } else {
            // Static mode forwards every in-range index and leaves needUpdate to the whiteboard.
            staticPPT.updatePage(index, needUpdate);
        }
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void setMaxPage(int maxPage) {

    }

    @Override
    public void setPPTShowWay(PBConstants.LPPPTShowWay PPTShowWay) {
        if (isAnimPPT()) {
            animPPT.getWhiteboard().setPPTShowWay(PPTShowWay);
        } else {
            staticPPT.setPPTShowWay(PPTShowWay);
        }
    }

    /**
     * Re-lays out the animated PPT after the view size changed.
     */
    public void sizeChange() {
        if (isAnimPPT()) {
            animPPT.refreshSize();
        }
    }

    @Override
    public void onAnimPageChangeStart(boolean isNeedClearPage) {
        // Repeated start notifications are ignored until the flag is cleared.
        if (isAnimPPTPageChange.get()) {
            return;
        }
        isAnimPPTPageChange.set(true);
        // Shapes are cleared here only when isNeedClearPage is false.
        if (!isNeedClearPage) {
            clearShape();
        }
    }

    @Override
    public void onAnimPageSize(int width, int height) {
        if (!isAnimPPT()) return;
        if (isAnimPPTPageChange.get()) {
            return;
        }
        // Non-positive sizes are ignored, so the stored width and height stay usable for
        // requestAllShapes.
        if (width <= 0 || height <= 0) {
            return;
        }
        lpAnimChangeModel.width = width;
        lpAnimChangeModel.height = height;
        // The old shapes are cleared before all shapes are re-requested at the new size.
        clearShape();
        requestAllShapes(lpAnimChangeModel);
    }

    @Override
    public void onAnimPageChangeFinish(LPAnimChangeModel lpAnimChangeModel) {
        if (!isAnimPPT()) return;
        isAnimPPTPageChange.set(false);
        this.lpAnimChangeModel = lpAnimChangeModel;
        mPageIndex = lpAnimChangeModel.page;
        mStep = lpAnimChangeModel.step;
        // A step change within a page keeps the drawn shapes; only a page change re-requests them.
        if (!lpAnimChangeModel.isStepChange) {
            requestAllShapes(lpAnimChangeModel);
        }
    }

    @Override
    public void onAnimMaxPageChanged(int maxPage, boolean showIndicator, boolean isAnimPPT) {

    }

    @Override
    public void onAnimPageLoadError(int code, String msg) {
        BJLog.w(TAG, "onError:" + msg + "   errorCode:" + code);
    }

    @Override
    public void onLoadFinish() {
        isLoadFinish = true;
    }

    @Override
    public void start() {
        // Clears a page-change flag that may have been left set, so updates are accepted again.
        isAnimPPTPageChange.set(false);
    }

    /**
     * The model's width and height go through DisplayUtils.dip2px; the size and page identity are
     * set before the shape request and the display-rect reset.
     */
    private void requestAllShapes(LPAnimChangeModel lpAnimChangeModel) {
        int mCurrentWidth = DisplayUtils.dip2px(context, lpAnimChangeModel.width);
        int mCurrentHeight = DisplayUtils.dip2px(context, lpAnimChangeModel.height);
        animPPT.getWhiteboard().setCurrentWidth(mCurrentWidth);
        animPPT.getWhiteboard().setCurrentHeight(mCurrentHeight);
        animPPT.getWhiteboard().setIdentity(lpAnimChangeModel.page);
        animPPT.getWhiteboard().requestPageAllShapes(lpAnimChangeModel.page);
        animPPT.getWhiteboard().resetDisplayRec(mCurrentWidth, mCurrentHeight);
    }

    private void clearShape() {
        animPPT.getWhiteboard().onShapeClear();
    }

    /**
     * True only when all of these hold: online room, no static mode, API 21 or higher, a non-empty
     * list, and at least one item with an animPptUrl. The result can change when the list is
     * replaced.
     */
    private boolean isAnimPPT() {
        if (!isLiveOnline) return false;
        if (PBConstants.IS_STATIC_PPT_MODE) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
        if (mDocList == null || mDocList.isEmpty()) return false;
        for (PlaybackDocListVM.DocItem item : mDocList) {
            if (!TextUtils.isEmpty(item.animPptUrl)) {
                return true;
            }
        }
        return false;
    }

    private void initStaticPPTView(PBRoom PBRoom) {
        staticPPT = new WhiteboardView(context);
        staticPPT.attachPBRoom(PBRoom);
        addView(staticPPT, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Applies the listeners and double-tap flag stored before this view existed.
        staticPPT.setOnViewTapListener(onViewTapListener);
        staticPPT.setOnDoubleTapListener(onDoubleTapListener);
        staticPPT.setDoubleTapScaleEnable(isDoubleTapScaleEnable);
    }

    private void initAnimPPTView(PBRoom PBRoom) {
        animPPT = new AnimPPTView(this);
        animPPT.attachPBRoom(PBRoom);
        animPPT.setOnViewTapListener(onViewTapListener);
        animPPT.setOnDoubleTapListener(onDoubleTapListener);
    }

    /**
     * The listener is kept for a child not yet created and forwarded to the child of the current
     * mode if it exists.
     */
    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        if (isAnimPPT()) {
            if (animPPT != null) {
                animPPT.setOnViewTapListener(this.onViewTapListener);
            }
        } else {
            if (staticPPT != null) {
                staticPPT.setOnViewTapListener(this.onViewTapListener);
            }
        }
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
        if (isAnimPPT()) {
            if (animPPT != null) {
                animPPT.setOnDoubleTapListener(onDoubleTapListener);
            }
        } else {
            if (staticPPT != null) {
                staticPPT.setOnDoubleTapListener(onDoubleTapListener);
            }
        }
    }

    /**
     * Only the static view receives this; the stored value is applied when initStaticPPTView
     * creates it.
     */
    public void setDoubleTapScaleEnable(boolean enable) {
        isDoubleTapScaleEnable = enable;
        if (staticPPT != null) {
            staticPPT.setDoubleTapScaleEnable(enable);
        }
    }

}
