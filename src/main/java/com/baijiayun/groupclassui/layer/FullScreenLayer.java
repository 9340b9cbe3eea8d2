/*
 * Hosts whichever window the router asks to show full screen in this layer and manages the
 * controls that float above it. init subscribes to router subjects and live-room observables. A
 * full-screen-on event makes a browser window or another titled window fill the layer, then adds
 * extra controls by role: a hand-raise button for users who are not teacher or assistant, a
 * drawing toolbar for students with drawing rights over a PPT window, and a PPT store button with
 * a course switch panel for teachers and assistants. Full-screen-off, closed or removed documents
 * and browser-close events remove the window again. The window fields, speakApplyStatus and
 * isNeedRemoveSwitchWindow are shared across these callbacks, and onDestroy disposes the
 * subscriptions.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.widget.CountdownCircleView;
import com.baijiayun.groupclassui.widget.DragLinearLayout;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.groupclassui.window.bottommenu.SpeakApplyStatus;
import com.baijiayun.groupclassui.window.coursewaremanage.CourseSwitchWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.groupclassui.window.ppt.h5ppt.H5PPTWindow;
import com.baijiayun.groupclassui.window.toolbar.ToolbarWindow;
import com.baijiayun.groupclassui.window.toolbox.browser.BrowserWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class FullScreenLayer extends BaseLayer {

    private BaseTitledWindow fullScreenWindow;
    private BaseTitledWindow fullBrowserWindow;
    private Disposable disposableOfFullScreen;
    private Disposable disposableOfFullScreenOff;
    private Disposable disposableOfPlayerViewUpdate;
    private Disposable disposableOfPPTWindowBringToFront;
    private Disposable disposableOfPublishBrowser;
    private Disposable disposableOfBrowserWindow;
    private FrameLayout handsUpContainer;
    private Disposable disposableOfSpeakResponse;
    private ImageView pptStoreBtn;
    private Disposable disposableOfClosePPT;
    private Disposable disposableOfLaserLayerFullScreen;
    private CourseSwitchWindow courseSwitchWindow;
    private ToolbarWindow toolbarWindow;
    private Disposable disposableOfDocViewUpdate;
    /**
     * Set from a Boolean sent on the full-screen-on subject; the full-screen-off subscriber reads
     * it to decide whether to clear the layer, then resets it to true, so a false value suppresses
     * only one clear.
     */
    private boolean isNeedRemoveSwitchWindow = true;

    public FullScreenLayer(Context context) {
        super(context);
    }

    /**
     * Null until the student drawing branch of init or openPPTStoreBtn creates a toolbar.
     */
    public ToolbarWindow getToolBarVindow() {
        return toolbarWindow;
    }

    @Override
    protected void init() {
        super.init();
        // The type of the emitted value picks the branch: a BrowserWindow goes into
        // fullBrowserWindow, any other BaseTitledWindow goes into fullScreenWindow, and any other
        // value, such as a Boolean, means leave full screen.
        disposableOfFullScreen = router.getSubjectByKey(EventKey.SetFullScreenWindowOn)
                .subscribe(value -> {
                    if (value instanceof BrowserWindow) {
                        fullBrowserWindow = ((BaseTitledWindow) value);
                        // A view can have only one parent, so the window is detached from its
                        // current container before being added here; adding it while it is still
                        // attached would throw IllegalStateException.
                        if (fullBrowserWindow.getParentViewGroup() != null) {
                            fullBrowserWindow.getParentViewGroup().removeView(fullBrowserWindow.getView());
                        }
                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        addWindow(fullBrowserWindow, frameLayoutParams);
                        if (!router.getLiveRoom().isTeacherOrAssistant()) {
                            showHansUp();
                        }
                    } else if (value instanceof BaseTitledWindow) {
                        fullScreenWindow = (BaseTitledWindow) value;
                        if (fullScreenWindow.getParentViewGroup() != null) {
                            fullScreenWindow.getParentViewGroup().removeView(fullScreenWindow.getView());
                        }
                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        addWindow(fullScreenWindow, frameLayoutParams);
                        if (!router.getLiveRoom().isTeacherOrAssistant()) {
                            showHansUp();
                        }
                        if ((value instanceof PPTWindow || value instanceof BrowserWindow) && !router.getLiveRoom().isTeacherOrAssistant()) {
                            List<String> studentsDrawingAuthList = router.getLiveRoom().getSpeakQueueVM().getStudentsDrawingAuthList();
                            // The toolbar appears only when the list exists and contains the
                            // current user's number; a null list is treated as no drawing rights.
                            if (studentsDrawingAuthList != null && studentsDrawingAuthList.contains(router.getLiveRoom().getCurrentUser().getNumber())) {
                                if (toolbarWindow == null) {
                                    toolbarWindow = new ToolbarWindow(getContext(), true);
                                }
                                // While either window is full screen, each drag result is shifted
                                // 44dp to the left before it is applied, for example leftMargin
                                // 300px at density 2 becomes 300 - 88 = 212px. Otherwise the
                                // params go unchanged to the listener set through
                                // setOnUpdateLayoutParamsListener.
                                toolbarWindow.setOnUpdateLayoutParamsListener(new DragLinearLayout.OnUpdateLayoutParamsListener() {
                                    @Override
                                    public void onUpdateLayoutParams(View view, FrameLayout.LayoutParams layoutParams) {
                                        if (fullBrowserWindow != null || fullScreenWindow != null) {
                                            layoutParams.leftMargin -= DisplayUtils.dip2px(getContext(), 44);
                                            view.setLayoutParams(layoutParams);
                                        } else if (FullScreenLayer.this.listener != null) {
                                            FullScreenLayer.this.listener.onUpdateLayoutParams(view, layoutParams);
                                        }
                                    }
                                });
                                // Drag bounds are the layer's size at this moment, so they are
                                // fixed when the window enters full screen.
                                toolbarWindow.setDragParam(getWidth(), getHeight());
                                // The toolbar is added only once; later entries bring it to front
                                // so it stays above the newly added full-screen window.
                                if (toolbarWindow.getView().getParent() == null) {
                                    addView(toolbarWindow.getView());
                                } else {
                                    toolbarWindow.getView().bringToFront();
                                }
                            }
                        } else if (value instanceof PPTWindow && router.getLiveRoom().isTeacherOrAssistant()) {
                            // The first call creates the store button, the course switch panel and
                            // the toolbar; later calls only match the button's icon to whether the
                            // panel is showing.
                            openPPTStoreBtn();
                            if (toolbarWindow.getView().getParent() == null) {
                                addView(toolbarWindow.getView());
                            } else {
                                toolbarWindow.getView().bringToFront();
                            }
                            // On the first entry the button is simply added. Later, the panel is
                            // raised and then the button, so the button ends up above both the
                            // panel and the full-screen window.
                            if (pptStoreBtn.getParent() == null) {
                                addView(pptStoreBtn);
                            } else {
                                courseSwitchWindow.getView().bringToFront();
                                pptStoreBtn.bringToFront();

                            }
                        }
                    } else {
                        // Leaving full screen only acts when a non-browser window is held; a
                        // full-screen browser window is left in place by this branch.
                        if (fullScreenWindow != null) {
                            if (value instanceof Boolean) {
                                isNeedRemoveSwitchWindow = (boolean) value;
                            }
                            removeWindow(fullScreenWindow);
                            if (fullScreenWindow instanceof PPTWindow) {
                                ((PPTWindow) fullScreenWindow).resetInFull(false);
                            }
                            fullScreenWindow = null;
                        }
                    }
                });

        // When a PPT window is brought to front, the course switch panel is closed and the store
        // button reverts to its open style. The toolbar is raised again only while it is a child
        // of this layer. The filter drops these events until openPPTStoreBtn has created the
        // button.
        disposableOfPPTWindowBringToFront = router.getSubjectByKey(EventKey.PPTWindowBringToFront)
                .ofType(String.class)
                .filter(msg -> pptStoreBtn != null)
                .subscribe(msg -> {
                    removeWindow(courseSwitchWindow);
                    if (pptStoreBtn != null
                            && pptStoreBtn.getParent() != null) {
                        switchPPTStoreBtn("open");
                    }
                    if (toolbarWindow != null
                            && toolbarWindow.getView().getParent() instanceof FullScreenLayer) {
                        toolbarWindow.getView().bringToFront();
                    }
                });

        // Matches the closed window by identity against both fields, so only the one that left
        // full screen is forgotten. When the flag allows, every child is removed, including the
        // hand button and the toolbar, and a browser window that is still held is added back.
        disposableOfFullScreenOff = router.getSubjectByKey(EventKey.SetFullScreenWindowOff).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o == fullBrowserWindow) {
                    fullBrowserWindow = null;
                }
                if (o == fullScreenWindow) {
                    fullScreenWindow = null;
                }
                if (isNeedRemoveSwitchWindow) {
                    removeAllViews();
                    if (fullBrowserWindow != null) {
                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        addWindow(fullBrowserWindow, frameLayoutParams);
                    }
                }
                // Restores the default, so a false value from the on-subject affects only this one
                // off event.
                isNeedRemoveSwitchWindow = true;
            }
        });
        // Switched to the main thread because the callback removes views; a REMOVE player action
        // removes the hand-raise button if it is showing.
        disposableOfPlayerViewUpdate = router.getLiveRoom().getObservableOfPlayerViewUpdate().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LPPlayerViewUpdateModel>() {
            @Override
            public void accept(LPPlayerViewUpdateModel model) throws Exception {
                if (model.action == LPConstants.LPPlayerAction.REMOVE) {
                    if (handsUpContainer != null) {
                        hideHansUp();
                    }

                }
            }
        });
        // Moves the laser layer into this layer so laser strokes draw over the full-screen window.
        disposableOfLaserLayerFullScreen = router.getSubjectByKey(EventKey.LaserLayerFullScreen)
                .ofType(LaserShapeLayer.class)
                .subscribe(laserShapeLayer -> {
                    if (laserShapeLayer.getParent() != null && laserShapeLayer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) laserShapeLayer.getParent()).removeView(laserShapeLayer);
                    }
                    // The insert position is just above the full-screen window when this layer
                    // hosts it, for example index 1 gives pos 2; otherwise it is 0. bringToFront
                    // then moves the layer to the end of the child list, above every current
                    // child.
                    int pos = 0;
                    if (fullScreenWindow != null && fullScreenWindow.getParentViewGroup() == this) {
                        pos = indexOfChild(fullScreenWindow.getView()) + 1;
                    }
                    // Only a PPTWindow can supply the document id and the current page index that
                    // the laser layer is tied to.
                    if (fullScreenWindow != null
                            && fullScreenWindow instanceof PPTWindow) {
                        laserShapeLayer.setDocInfo(((PPTWindow) fullScreenWindow).getDocId(), ((PPTWindow) fullScreenWindow).getPPTView().getCurrentPageIndex());
                    }
                    addView(laserShapeLayer, pos, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    laserShapeLayer.bringToFront();
                });
        // Closing a document clears the whole layer, only when the full-screen window is a
        // PPTWindow or an H5PPTWindow showing that same document. The tuple's docId is the
        // receiver of equals, so it has to be non-null.
        disposableOfClosePPT = router.getSubjectByKey(EventKey.ClosePPTWindow)
                .ofType(PPTWindow.Tuple.class)
                .subscribe(tuple -> {
                    if (fullScreenWindow == null) {
                        return;
                    }
                    if (fullScreenWindow instanceof PPTWindow) {
                        if (tuple.docId.equals(((PPTWindow) fullScreenWindow).getDocId())) {
                            removeAllViews();
                            fullScreenWindow = null;
                        }
                    } else if (fullScreenWindow instanceof H5PPTWindow) {
                        if (tuple.docId.equals(((H5PPTWindow) fullScreenWindow).getDocId())) {
                            removeAllViews();
                            fullScreenWindow = null;
                        }
                    }
                });
        // Main-thread delivery of document updates; only a "remove" action for the document shown
        // in a full-screen PPTWindow clears the layer. H5PPTWindow is not handled here.
        disposableOfDocViewUpdate = router.getLiveRoom().getObservableOfDocViewUpdate().observeOn(AndroidSchedulers.mainThread())
                .subscribe(documentViewUpdateModel -> {
                    if ("remove".equals(
                            documentViewUpdateModel.action)) {
                        if (fullScreenWindow instanceof PPTWindow &&
                                (documentViewUpdateModel.docId.equals(
                                        ((PPTWindow) fullScreenWindow).getDocId()))) {
                            removeAllViews();
                            fullScreenWindow = null;
                        }
                    }
                });
        // Only false closes the full-screen browser window; true and events arriving with no
        // browser window held are ignored.
        disposableOfPublishBrowser = router.getSubjectByKey(EventKey.OpenBrowserWindow)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    if (fullBrowserWindow == null) {
                        return;
                    }
                    if (!aBoolean) {
                        removeWindow(fullBrowserWindow);
                        fullBrowserWindow = null;
                    }
                });
        // When the web page status reports closed, the full-screen browser window and the
        // hand-raise button are removed, on the main thread.
        disposableOfBrowserWindow = router.getLiveRoom().getToolBoxVM().getObservableOfWebPageInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(lpWebPageInfoModel -> {
            if (fullBrowserWindow == null) {
                return;
            }
            if (!lpWebPageInfoModel.isOpenStatus()) {
                removeWindow(fullBrowserWindow);
                fullBrowserWindow = null;
                hideHansUp();
            }
        });
    }

    /**
     * Public entry point that runs init again, which calls super.init and creates new
     * subscriptions stored in the same fields.
     */
    public void subsrcirbe() {
        init();
    }

    /**
     * Each call rebuilds the hand-raise views, so the icon always starts from the current
     * speakApplyStatus: None and Applying show the normal hand, Speaking shows the raised hand.
     */
    private void showHansUp() {
        if (handsUpContainer != null) {
            hideHansUp();
        }
        ImageView handsUp = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams;
        if (speakApplyStatus == SpeakApplyStatus.None || speakApplyStatus == SpeakApplyStatus.Applying) {
            handsUp.setImageResource(R.drawable.ic_interactive_hand_normal);
        } else if (speakApplyStatus == SpeakApplyStatus.Speaking) {
            handsUp.setImageResource(R.drawable.ic_interactive_hand_up);
        }
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handsUp.setLayoutParams(layoutParams);

        // The countdown ring shares the icon's bounds and stays invisible until the first
        // countdown tick.
        final CountdownCircleView countdownCircle = new CountdownCircleView(getContext());
        countdownCircle.setVisibility(View.INVISIBLE);

        handsUpContainer = new FrameLayout(getContext());
        handsUpContainer.addView(handsUp, layoutParams);
        handsUpContainer.addView(countdownCircle, layoutParams);
        // A 40dp square pinned to the bottom-right corner, 15dp in from each edge.
        FrameLayout.LayoutParams handsUpLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
        handsUpLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        handsUpLayoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 15);
        handsUpLayoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 15);
        addView(handsUpContainer, handsUpLayoutParams);
        // The click handler works as a small state machine. Before class starts it only shows a
        // reminder. In None it checks the raise-hand ban, then requests to speak and moves to
        // Applying. In Applying it cancels and resets the icon and ring. In Speaking it does
        // nothing.
        handsUp.setOnClickListener(v -> {
            if (!router.getLiveRoom().isClassStarted()) {
                router.getSubjectByKey(EventKey.ReminderMessage)
                        .onNext(getContext().getString(R.string.interactive_class_closed_class_not_start_error));
                return;
            }
            if (speakApplyStatus == SpeakApplyStatus.None) {
                if (router.getLiveRoom().getForbidRaiseHandStatus()) {
                    router.getSubjectByKey(EventKey.ReminderMessage)
                            .onNext(getContext().getString(R.string.interactive_class_forbid_send_message));
                    return;
                }
                router.getLiveRoom().getSpeakQueueVM().requestSpeakApply(new OnSpeakApplyCountDownListener() {
                    @Override
                    public void onTimeOut() {
                        // When the countdown runs out, the request is treated as declined: the
                        // status returns to None and the pending request is cancelled.
                        speakApplyStatus = SpeakApplyStatus.None;
                        router.getLiveRoom().getSpeakQueueVM().cancelSpeakApply();
                        router.getSubjectByKey(EventKey.ReminderMessage)
                                .onNext(getContext().getString(R.string.interactive_class_speak_apply_disagree));
                    }

                    @Override
                    public void onTimeCountDown(int time, int allTime) {
                        countdownCircle.setVisibility(View.VISIBLE);
                        // The ring fills by the share of time elapsed, for example allTime 30 and
                        // time 20 give (30 - 20) / 30 ≈ 0.33.
                        countdownCircle.setRatio((float) (allTime - time) / (float) allTime);
                        countdownCircle.invalidate();
                    }
                });
                // Set right after the request is issued, so a second click before any response
                // cancels it through the Applying branch.
                speakApplyStatus = SpeakApplyStatus.Applying;
            } else if (speakApplyStatus == SpeakApplyStatus.Applying) {
                speakApplyStatus = SpeakApplyStatus.None;
                router.getLiveRoom().getSpeakQueueVM().cancelSpeakApply();
                handsUp.setImageResource(R.drawable.ic_interactive_hand_normal);
                countdownCircle.setVisibility(View.INVISIBLE);
            } else if (speakApplyStatus == SpeakApplyStatus.Speaking) {
                // do nothing
            }
        });
        // The previous response subscription points at the old views, so it is disposed before a
        // new one binds the freshly built icon and ring.
        RxUtil.dispose(disposableOfSpeakResponse);
        // Only responses about the current user count, and only while that user is not a teacher
        // or assistant.
        disposableOfSpeakResponse = router.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse()
                .filter(speakResponseModel -> speakResponseModel.getUser().getUserId()
                        .equals(router.getLiveRoom().getCurrentUser().getUserId())
                        && !router.getLiveRoom().isTeacherOrAssistant())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(speakResponseModel -> {
                    // Approval switches to the raised-hand icon and hides the ring; a rejection
                    // returns the status to None.
                    if (speakResponseModel.isApplyAgreed()) {
                        handsUp.setImageResource(R.drawable.ic_interactive_hand_up);
                        countdownCircle.setVisibility(View.INVISIBLE);
                        speakApplyStatus = SpeakApplyStatus.Speaking;
                    } else {
                        speakApplyStatus = SpeakApplyStatus.None;
                        // The icon and ring are reset only when someone else sent the rejection;
                        // when the user cancelled, the click handler has already reset them.
                        if (!speakResponseModel.getSenderUserId().equals(router.getLiveRoom().getCurrentUser().getUserId())) {
                            handsUp.setImageResource(R.drawable.ic_interactive_hand_normal);
                            countdownCircle.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Removes the hand-raise container and drops its reference, so showHansUp knows no button is
     * showing.
     */
    private void hideHansUp() {
        removeView(handsUpContainer);
        handsUpContainer = null;
    }

    /**
     * The first call builds the store button, 34x64dp and centred on the left edge, plus a panel
     * layout 140dp wide at full height with 20dp top and bottom margins. It also creates the
     * course switch window and a new toolbar. The button's click toggles the panel. The caller
     * adds the button to the layer.
     */
    public void openPPTStoreBtn() {
        if (pptStoreBtn == null) {
            pptStoreBtn = new ImageView(getContext());
            pptStoreBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_interactive_open_ppt_store));
            FrameLayout.LayoutParams switchParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 34), DisplayUtils.dip2px(getContext(), 64));
            switchParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            pptStoreBtn.setLayoutParams(switchParams);
            FrameLayout.LayoutParams courseSwitchParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 140), FrameLayout.LayoutParams.MATCH_PARENT);
            courseSwitchParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            courseSwitchParams.topMargin = DisplayUtils.dip2px(getContext(), 20);
            courseSwitchParams.bottomMargin = DisplayUtils.dip2px(getContext(), 20);
            courseSwitchWindow = new CourseSwitchWindow(getContext());
            toolbarWindow = new ToolbarWindow(getContext(), true);
            pptStoreBtn.setOnClickListener(v -> {
                // When the panel is not attached, the click adds it, raises it and restyles the
                // button as close; otherwise it detaches the panel and restyles the button as
                // open.
                if (courseSwitchWindow.getParentViewGroup() == null) {
                    addWindow(courseSwitchWindow, courseSwitchParams);
                    courseSwitchWindow.getView().bringToFront();
                    switchPPTStoreBtn("close");
                } else {
                    courseSwitchWindow.getParentViewGroup().removeView(courseSwitchWindow.getView());
                    switchPPTStoreBtn("open");
                }
            });
        } else {
            // On later calls only the button style is matched to whether the panel is currently
            // attached.
            if (courseSwitchWindow.getParentViewGroup() == null) {
                switchPPTStoreBtn("open");
            } else {
                switchPPTStoreBtn("close");
            }
        }
    }

    /**
     * Detaches the button, restyles it only when the requested state differs from the tag, then
     * adds it back at the end of the child list so it draws on top. The tag starts null, so the
     * first call always restyles. Any other nextState just re-adds the button unchanged.
     */
    private void switchPPTStoreBtn(String nextState) {
        if (pptStoreBtn == null) {
            return;
        }
        if (pptStoreBtn.getParent() != null && pptStoreBtn.getParent() instanceof ViewGroup) {
            ((ViewGroup) pptStoreBtn.getParent()).removeView(pptStoreBtn);
        }
        FrameLayout.LayoutParams layoutParams;
        if ("close".equals(nextState) && !"close".equals(pptStoreBtn.getTag())) {
            pptStoreBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_interactive_close_ppt_store));
            // In the close style the button is 20x60dp with a 120dp left margin, so its right edge
            // is at 120 + 20 = 140dp, the width of the course switch panel.
            layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 20), DisplayUtils.dip2px(getContext(), 60));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 120);
            pptStoreBtn.setLayoutParams(layoutParams);
            pptStoreBtn.setTag("close");
        } else if ("open".equals(nextState) && !"open".equals(pptStoreBtn.getTag())) {
            pptStoreBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_interactive_open_ppt_store));
            layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 34), DisplayUtils.dip2px(getContext(), 60));
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            pptStoreBtn.setLayoutParams(layoutParams);
            pptStoreBtn.setTag("open");
        }
        addView(pptStoreBtn);
    }

    /**
     * Receives toolbar drag results while no window is full screen.
     */
    DragLinearLayout.OnUpdateLayoutParamsListener listener;

    public void setOnUpdateLayoutParamsListener(DragLinearLayout.OnUpdateLayoutParamsListener onUpdateLayoutParamsListener) {
        listener = onUpdateLayoutParamsListener;
    }

    /**
     * Shared by the click handler, the countdown callbacks and the response subscriber, and kept
     * when showHansUp rebuilds the views, so a rebuilt button shows the current state.
     */
    SpeakApplyStatus speakApplyStatus = SpeakApplyStatus.None;

    /**
     * Disposes all ten subscriptions, including the speak-response one created by showHansUp, and
     * drops the window and button references before the base cleanup.
     */
    @Override
    public void onDestroy() {
        RxUtil.dispose(disposableOfFullScreen);
        RxUtil.dispose(disposableOfFullScreenOff);
        RxUtil.dispose(disposableOfPlayerViewUpdate);
        RxUtil.dispose(disposableOfPPTWindowBringToFront);
        RxUtil.dispose(disposableOfClosePPT);
        RxUtil.dispose(disposableOfLaserLayerFullScreen);
        RxUtil.dispose(disposableOfDocViewUpdate);
        RxUtil.dispose(disposableOfSpeakResponse);
        RxUtil.dispose(disposableOfPublishBrowser);
        RxUtil.dispose(disposableOfBrowserWindow);
        fullScreenWindow = null;
        pptStoreBtn = null;
        courseSwitchWindow = null;
        super.onDestroy();
    }
}
