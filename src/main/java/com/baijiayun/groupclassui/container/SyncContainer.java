/*
 * Hosts the classroom stage as a stack of layers (blackboard, documents, H5 courseware, browser,
 * small blackboards, laser, video, toolbox), added in a fixed z-order, and keeps their windows in
 * step with live-room signals. The constructors build the layers, and setRouter must come next: it
 * sizes the whiteboard and subscribes to the room's view-models and the router's event subjects.
 * Each handler creates, moves, maximizes or removes windows held in per-kind queues. Local actions
 * are sent as update requests carrying the whole edited position list, and echoes of the current
 * user's own updates are mostly skipped. One ShapePaint carries drawing state to every drawing
 * surface, and onDestroy disposes the subscriptions and tears the windows down.
 */
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.layer.BaseLayer;
import com.baijiayun.groupclassui.layer.BlackboardLayer;
import com.baijiayun.groupclassui.layer.BrowserLayer;
import com.baijiayun.groupclassui.layer.DocumentLayer;
import com.baijiayun.groupclassui.layer.ILayer;
import com.baijiayun.groupclassui.layer.VideoLayer;
import com.baijiayun.groupclassui.model.NotifyAwardModel;
import com.baijiayun.groupclassui.model.PlayerViewActionModel;
import com.baijiayun.groupclassui.model.SbbCloseWindowEvent;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.FECompatUtil;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.blackboard.BlackboardListener;
import com.baijiayun.groupclassui.window.blackboard.BlackboardScrollView;
import com.baijiayun.groupclassui.window.coursewaremanage.CourseSwitchWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindowForSecondTemplate;
import com.baijiayun.groupclassui.window.ppt.h5ppt.H5PPTWindow;
import com.baijiayun.groupclassui.window.toolbar.DrawLineMode;
import com.baijiayun.groupclassui.window.toolbox.answerer.StudentAnswererWindow;
import com.baijiayun.groupclassui.window.toolbox.answerer.TeacherAnswererWindow;
import com.baijiayun.groupclassui.window.toolbox.browser.BrowserWindow;
import com.baijiayun.groupclassui.window.toolbox.quiz.QuizWindow;
import com.baijiayun.groupclassui.window.toolbox.responder.ResponderRobButton;
import com.baijiayun.groupclassui.window.toolbox.responder.ResponderWindow;
import com.baijiayun.groupclassui.window.toolbox.smallblackboard.SmallBlackboardStatus;
import com.baijiayun.groupclassui.window.toolbox.smallblackboard.SmallBlackboardWindow;
import com.baijiayun.groupclassui.window.toolbox.timer.StudentTimerWindow;
import com.baijiayun.groupclassui.window.toolbox.timer.TeacherTimerWindow;
import com.baijiayun.groupclassui.window.video.VideoContainerWindow;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class SyncContainer extends FrameLayout {
    private final String TAG = SyncContainer.class.getCanonicalName();

    /**
     * Starting paint state: red, with a stroke width of 2 for both shapes and freehand doodles,
     * until DrawColorChange, DrawWidthChange or CustomGraphWidthChange events replace the values.
     */
    private static final int DEFAULT_SHAPE_COLOR = Color.RED;
    private static final float DEFAULT_SHAPE_WIDTH = 2;
    private static final float DEFAULT_DOODLE_SHAPE_WIDTH = 2;

    /**
     * One paint state shared by the blackboard, every PPT window, the second-template PPT window
     * and each small blackboard window, so a mode, shape type, color or width set here applies to
     * all of them at once.
     */
    private ShapePaint shapePaint;
    /**
     * Assigned in setRouter and set to null in onDestroy. Most subscription handlers read it
     * without a null check, so they depend on setRouter having run first; only the gesture
     * listener, initWhiteboardBackground and addVideoWindow guard against null.
     */
    private IRouter iRouter;

    private ILayer blackboardLayer;
    private ILayer documentLayer;
    private ILayer smallBlackboardLayer;
    private ILayer browserLayer;
    private ILayer toolBoxLayer;
    private VideoLayer videoLayer;
    private LaserShapeLayer laserShapeLayer;
    /**
     * Width passed in through setDragLayerWidth. Zero means it has not been set, and one-on-one
     * video sizing in addVideoWindow then falls back to container width plus the video view's own
     * width.
     */
    private int dragLayerWidth;

    private GestureDetector gestureDetector;
    /**
     * Full-size params reused each time laserShapeLayer is added back into this container, so it
     * always covers the whole stage.
     */
    private ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    /**
     * Created in initPPT, so it is null before setRouter; the laser listener and
     * updateToolbarWindow check for that case.
     */
    private ConcurrentLinkedQueue<PPTWindow> pptWindows;
    private PPTWindowForSecondTemplate pptWindowForSecondTemplate;
    /**
     * Browser windows currently shown. An OpenBrowserWindow event with true adds a window only
     * while this queue is empty; false removes and clears all of them.
     */
    private ConcurrentLinkedQueue<BrowserWindow> browserWindows;

    /**
     * Filled by startSbbObservable; each entry's getId() is the layer id (doc id) used to match
     * snippet view updates.
     */
    private ConcurrentLinkedQueue<SmallBlackboardWindow> smallBlackboardWindows;
    /**
     * Users for whom a small blackboard window was requested through SbbAddWindow; the rename
     * handler looks up an owner's display name here by user number.
     */
    private Set<IUserModel> sbbAllUserSet = new HashSet<>();
    /**
     * Pixel sizes for pad devices. Field initializers run before the constructor body calls
     * init(), so the smaller phone sizes that init assigns overwrite these values.
     */
    int defaultSbbWidth = DisplayUtils.dip2px(getContext(), 720);
    int defaultSbbHeight = DisplayUtils.dip2px(getContext(), 384);

    /**
     * Widths of the student and teacher answerer windows; the height of both is wrap-content.
     */
    int answererStudentWidth = DisplayUtils.dip2px(getContext(), 400);
    int answererTeacherWidth = DisplayUtils.dip2px(getContext(), 500);

    /**
     * Position updates keyed by media id that arrived before any video window for that stream
     * existed. handleVideoWindow replays a cached entry and then drops it once it has created the
     * window for that stream.
     */
    private ConcurrentHashMap<String, LPPlayerViewUpdateModel> cachedViewPositions;
    /**
     * Floating video windows, one per stream, matched by media id when updates arrive.
     */
    private ConcurrentLinkedQueue<VideoContainerWindow> videoWindows;
    /**
     * Single full-size window for the main screen-share stream. It is kept apart from videoWindows
     * and released through releaseFullVideoWindow.
     */
    private VideoWindow fullVideoWindow;

    private ILayer h5pptLayer;
    /**
     * The one H5 courseware window, or null; initH5PPT creates it on demand and drops it on a
     * remove action.
     */
    private H5PPTWindow h5PPTWindow;

    /**
     * Records whether the quiz window currently shown is a solution view. CloseQuizDialog closes
     * it only when the event's flag matches this value.
     */
    private boolean isQuizSolution = false;

    /**
     * True from the first handled SetFullScreenWindowOn until SetFullScreenWindowOff. While it is
     * set, remote "stick" actions are ignored and further full-screen-on events are filtered out.
     */
    private boolean isFullScreenOn = false;

    /**
     * Last PPT-authorization result for the current student, written by the authorization
     * subscription in initPPT.
     */
    private boolean isPPTAuthOn = false;

    /**
     * Created lazily by openPPTStoreBtn. Its tag is "open" or "close" and records which icon and
     * layout the button currently has.
     */
    private ImageView pptStoreBtn;

    /**
     * Course panel toggled by pptStoreBtn; it is created together with the button, so it exists
     * whenever the button does.
     */
    private CourseSwitchWindow courseSwitchWindow;

    /**
     * Last window reported through SetMaximumWindowOn; a later Boolean value on that subject
     * resets it if it is a PPT window.
     */
    private BaseTitledWindow maximumWindow;

    /**
     * Remembered so that a GraphMenuEnable event restores the shape the user last picked; it
     * starts as a straight line.
     */
    private LPConstants.ShapeType lastCustomShapeType = LPConstants.ShapeType.StraightLine;

    /**
     * Set the first time SbbOpenWindow fires. It lets teacher pull responses and cache updates
     * open the teacher's own small blackboard window.
     */
    private boolean isOpenSbb;

    /**
     * At most one quiz window is kept here at a time; onQuizArrived destroys the previous one
     * before building the next.
     */
    private QuizWindow quizWindow;

    private ResponderWindow responderWindow;
    private View responderPrepareView;
    /**
     * Student-side answer-racer button, reused across rounds and moved to random spots while
     * active.
     */
    private ResponderRobButton responderRobButton;

    private BaseWindow teacherTimerWindow;
    private BaseWindow studentTimerWindow;

    private BaseWindow teacherAnswererWindow;
    private BaseWindow studentAnswererWindow;

    /**
     * Drawing permission most recently granted to a student; a repeated grant is ignored so the
     * toolbar is not reset twice.
     */
    private boolean hasDrawingAuth;

    /**
     * Collects almost every subscription so onDestroy can clear them together; a few are also kept
     * in their own fields.
     */
    private CompositeDisposable disposables;

    /**
     * Kept so onDestroy can clear the pending Glide load for the whiteboard background.
     */
    private SimpleTarget<Bitmap> simpleTarget;

    /**
     * Pixel height for the whiteboard: container height for one-on-one rooms, MATCH_PARENT for the
     * second template, otherwise container height times the configured number of blackboard pages.
     */
    private int whiteboardHeight = 0;

    /**
     * Id of the most recently selected bitmap shape. Layer-switch, scale and erase commands do
     * nothing while it is empty.
     */
    private String bitmapShapeId;

    /**
     * These three are disposed by name in onDestroy, apart from the composite disposable.
     */
    private Disposable subscriptionOfSelectMode;
    private Disposable subscriptionOfDocDel;

    private Disposable subscriptionOfDrawLineMode;

    /**
     * False until the first player-view update has been handled; that first update also replays
     * the positions of the other players in its list.
     */
    private boolean isFirstCalledHandleVideoWindowPosition = false;
    /**
     * Timer that moves the rob button every two seconds; it is disposed on click, on cancel, or
     * when the button is gone.
     */
    Disposable responderButtonDisposable;
    /**
     * Delayed removal of the rob button after a round ends; a new round disposes it so the old
     * timer cannot remove the new button.
     */
    private Disposable responderButtonDelayDisposable;
    /**
     * Set to false when SetMaximumWindowOn receives a Boolean, so the next SetMaximumWindowOff
     * leaves the store button and course panel in place; it returns to true after every off event.
     */
    private boolean isNeedRemoveSwitchWindow = true;

    /**
     * Teacher pull response held while the cached snippet view list is requested. The cache
     * handler consumes it and sets it back to null.
     */
    private LPSnippetPullResModel snippetPullResModel;
    /**
     * Per-second countdown for the responder prepare tip; cancelResponder disposes it.
     */
    Disposable responderIntervalDisposable;

    /**
     * Each constructor calls init so the layers exist before setRouter starts subscribing.
     */
    public SyncContainer(Context context) {
        super(context);
        init();
    }

    public SyncContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public SyncContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SyncContainer(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * view初始化,addView顺序影响层级
     */
    public void init() {
        // Created in stacking order; the matching addView calls below decide which layer draws
        // above which.
        blackboardLayer = new BlackboardLayer(getContext());//黑板涂鸦层
        documentLayer = new DocumentLayer(getContext());//PPT层
        smallBlackboardLayer = new BaseLayer(getContext()); //小黑板层
        browserLayer = new BrowserLayer(getContext());//网页层
        videoLayer = new VideoLayer(getContext());//视频渲染层
        laserShapeLayer = new LaserShapeLayer(getContext());//激光绘制层
        toolBoxLayer = new BaseLayer(getContext());//工具箱层
        h5pptLayer = new BaseLayer(getContext());//H5 PPT展示层

        laserShapeLayer.bringToFront();

        // In a FrameLayout, children added later draw above earlier ones. So the blackboard is at
        // the bottom, the document, H5, browser and small-blackboard layers follow, the laser
        // layer sits above them, then video, and the toolbox is on top.
        addView(blackboardLayer.getViewGroup());
        addView(documentLayer.getViewGroup());
        addView(h5pptLayer.getViewGroup());
        addView(browserLayer.getViewGroup());
        addView(smallBlackboardLayer.getViewGroup());
        addView(laserShapeLayer, lp);
        addView(videoLayer.getViewGroup());
        addView(toolBoxLayer.getViewGroup());

        // Sees every down event on its way to the children. Unless text drawing is explicitly
        // disabled (a null value counts as enabled), it signals a background tap and redraws PPT
        // pages and the whiteboard text boundary. It always returns false, so no touch is consumed
        // here.
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touches can arrive before setRouter has supplied a router.
                if (iRouter == null) {
                    return false;
                }
                // Redrawing clears text-edit boundaries on every drawing surface when the user
                // taps elsewhere; the background-tap event lets text-input UI react.
                if (iRouter.getSubjectByKey(EventKey.DrawTextEnable).getValue() == null || (Boolean) iRouter.getSubjectByKey(EventKey.DrawTextEnable).getValue()) {
                    iRouter.getSubjectByKey(EventKey.BgSingleTapConfirmed).onNext(true);
                    for (PPTWindow pptWindow : getPPTWindows()) {
                        pptWindow.getPPTView().invalidateCurrentPage();
                    }
                    getBlackboardLayer().getBlackImageWindow().getWhiteboardView().invalidateTextBoundary();
                }
                return false;
            }
        };
        // Fed from onInterceptTouchEvent, so it sees gestures without taking them from child
        // windows.
        gestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);

        // The blackboard's window gets the shared paint here; PPT and small blackboard windows
        // receive the same instance when they are constructed.
        shapePaint = new ShapePaint(DEFAULT_SHAPE_COLOR, DEFAULT_SHAPE_WIDTH, DEFAULT_DOODLE_SHAPE_WIDTH);
        ((BlackboardLayer) blackboardLayer).getBlackImageWindow().setShapePaint(shapePaint);

        disposables = new CompositeDisposable();

        // Phones get smaller defaults: small blackboard and browser windows of 360x192 dp, and
        // answerer widths of 320 dp for students and 400 dp for teachers.
        if (!Utils.isPad(getContext())) {
            defaultSbbWidth = DisplayUtils.dip2px(getContext(), 360);
            defaultSbbHeight = DisplayUtils.dip2px(getContext(), 192);
            answererStudentWidth = DisplayUtils.dip2px(getContext(), 320);
            answererTeacherWidth = DisplayUtils.dip2px(getContext(), 400);
        }

        // When the laser layer asks for page geometry, a PPT window maximized to full screen marks
        // the info as full and fills it. A window maximized inside the container fills it only
        // while no full-screen window has already done so earlier in the loop. If no PPT window is
        // maximized, the info is left as it was.
        laserShapeLayer.setOnChangeLaserShapeListener(pptPagePositionInfo -> {
            if (pptWindows == null) {
                return;
            }
            for (PPTWindow pptWindow : getPPTWindows()) {
                if (pptWindow.isMaxInFull()) {
                    pptPagePositionInfo.isFull = true;
                    pptWindow.getPPTView().getPPTPagePositionInfo(pptPagePositionInfo);
                } else if (pptWindow.isMaxInSync() && !pptPagePositionInfo.isFull) {
                    pptWindow.getPPTView().getPPTPagePositionInfo(pptPagePositionInfo);
                }
            }
        });
    }

    /**
     * Re-attaches the blackboard listener, the same call initPPT makes during setup.
     */
    public void reStore() {
        ((BlackboardLayer) blackboardLayer).initBlackboardListener();
    }

    //开始初始化
    public void setRouter(IRouter iRouter) {
        // Entry point after construction. It sizes the whiteboard for the room template and then
        // registers every room and router subscription; calling it twice would register the
        // subscriptions twice.
        this.iRouter = iRouter;
        // Without a live room nothing else happens: no sizing, no window queues and no
        // subscriptions.
        if (iRouter.getLiveRoom() != null) {
            if (iRouter.getLiveRoom()
                    .getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
                // getMeasuredHeight is 0 if no measure pass has run yet; initWhiteboardBackground
                // computes the same height again in a posted call.
                whiteboardHeight = getMeasuredHeight();
            } else if (iRouter.getLiveRoom()
                    .getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
                whiteboardHeight = MATCH_PARENT;
            } else {
                // For example, a measured height of 600 px with 3 configured blackboard pages
                // gives an 1800 px tall whiteboard inside the blackboard's scroll view.
                whiteboardHeight = getMeasuredHeight() * iRouter.getLiveRoom()
                        .getPartnerConfig().liveBlackboardPages;
            }

            // With no background URL only the whiteboard is sized. Otherwise the separate
            // background image view is held to one container height, while the whiteboard keeps
            // the page-based height.
            if (TextUtils.isEmpty(iRouter.getLiveRoom().getWhiteboardBackgroundUrl())) {
                ((WhiteboardView) ((BlackboardLayer) blackboardLayer)
                        .getBlackImageWindow().getWhiteboardView()).setLayoutParams(
                        new LinearLayout.LayoutParams(MATCH_PARENT, whiteboardHeight));
            } else {
                WhiteboardView whiteboardView = (WhiteboardView) ((BlackboardLayer) blackboardLayer).getBlackImageWindow().getWhiteboardView();
                ((BlackboardLayer) blackboardLayer).getBgImageView().setLayoutParams(new LayoutParams(MATCH_PARENT, getMeasuredHeight()));
                whiteboardView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, whiteboardHeight));
            }

            // Posted so it runs on a later main-thread pass, when a measured height may be
            // available for the height calculation.
            post(() -> initWhiteboardBackground());

            // Each init call creates the queue it owns before subscribing. smallBlackboardWindows
            // is created last, in startSbbObservable, while the award handler in
            // startResponderObservable reads videoWindows created by initVideo.
            initPPT();
            initBrowser();
            initVideo();
            initTimer();
            initAnswerer();
            initQuiz();
            initH5PPT();

            // Seeds the snippet view list as empty; the snippet cache subscription replaces it
            // with the room's list.
            iRouter.setObjectByKey(EventKey.AllSnippetViewList, new ArrayList<>());
            startSbbObservable();
            startResponderObservable();
        }
    }

    /**
     * Mirrors one H5 courseware window from room updates. Every update stores the full element
     * list, creates the window if needed from the element whose doc id matches, and then applies
     * the action. Actions are "add", "normal", "max", "stick", "full" and "reposition"; any other
     * value only stores the list.
     */
    @Deprecated
    private void initH5PPT() {
        disposables.add(iRouter.getLiveRoom().getH5CoursewareVM().getObservableOfH5DocViewUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Updates without a doc id or without the element list are dropped before
                    // anything is stored.
                    if (TextUtils.isEmpty(model.docId)) {
                        return;
                    }
                    if (model.all == null) {
                        return;
                    }
                    // Local close, maximize and reposition handlers read this list through
                    // getAllDocList, edit it in place and send it back.
                    iRouter.setObjectByKey(EventKey.H5DocView, model.all);

                    // After removing the window, processing continues: if the doc still appears in
                    // the list, a fresh window is created for it below.
                    if ("remove".equals(model.action)) {
                        if (h5PPTWindow != null && h5PPTWindow.getParentViewGroup() != null) {
                            h5PPTWindow.getParentViewGroup().removeView(h5PPTWindow.getView());
                        }
                        h5PPTWindow = null;
                    }

                    LPDocViewElementModel oneDocModel = null;
                    // Only the first element with the matching doc id is used.
                    for (LPDocViewElementModel lpDocViewElementModel : model.all) {
                        if (model.docId.equals(lpDocViewElementModel.docId)) {
                            oneDocModel = lpDocViewElementModel;
                            break;
                        }
                    }

                    if (oneDocModel == null) {
                        return;
                    }

                    //还没有H5 PPT窗口
                    if (h5PPTWindow == null) {
                        // Element coordinates are fractions of the container, so initH5PPTWindow
                        // multiplies them by the current width and height.
                        h5PPTWindow = initH5PPTWindow(oneDocModel.docId, Float.parseFloat(oneDocModel.x),
                                Float.parseFloat(oneDocModel.y), Float.parseFloat(oneDocModel.width),
                                Float.parseFloat(oneDocModel.height));
                    }

                    switch (model.action) {
                        case "add":
                            // Full screen takes precedence when an element has both full and max
                            // set to 1.
                            if (oneDocModel.full == 1) {
                                h5PPTWindow.maxInFull(true);
                            } else if (oneDocModel.max == 1) {
                                h5PPTWindow.maxInSync(true);
                            }
                            break;
                        case "normal":
                            // The current user's own "normal" echo is ignored so it does not undo
                            // a state this client already set.
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            if (h5PPTWindow.isMaxInSync()) {
                                h5PPTWindow.resetInSync(true);
                            } else if (h5PPTWindow.isMaxInFull()) {
                                h5PPTWindow.resetInFull(true);
                            }
                            break;
                        case "max":
                            // Full screen is left first, so the window ends up maximized inside
                            // the container rather than in both states.
                            if (h5PPTWindow.isMaxInFull()) {
                                h5PPTWindow.resetInFull(true);
                            }
                            h5PPTWindow.maxInSync(true);
                            break;
                        case "stick":
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            // Raising a window is skipped while another window holds full screen.
                            if (isFullScreenOn) {
                                return;
                            }
                            h5PPTWindow.bringToForeground();
                            break;
                        case "full":
                            h5PPTWindow.maxInFull(true);
                            break;
                        case "reposition":
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            // Fractions become pixels: an x of 0.25 on a 1280 px wide container
                            // puts the left edge at 320 px; width and height are scaled the same
                            // way.
                            h5PPTWindow.moveTo(Math.round(Float.parseFloat(oneDocModel.x) * getWidth()),
                                    Math.round(Float.parseFloat(oneDocModel.y) * getHeight()));
                            h5PPTWindow.scaleTo(Math.round(Float.parseFloat(oneDocModel.width) * getWidth()),
                                    Math.round(Float.parseFloat(oneDocModel.height) * getHeight()));
                            break;
                    }
                }));
        //请求H5 PPT位置
        iRouter.getLiveRoom().getH5CoursewareVM().requestH5DocViewPosition();
    }

    private void initQuiz() {
        // Every quiz handler ignores teachers, so quiz windows here appear only for non-teacher
        // users.
        disposables.add(iRouter.getLiveRoom()
                .getQuizVM().getObservableOfQuizStart().observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Teacher) {
                        onQuizArrived(model, false);
                    }
                }));

        disposables.add(iRouter.getLiveRoom()
                .getQuizVM().getObservableOfQuizRes().observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Teacher) {
                        if (model != null && model.data != null) {
                            // A quiz id that is missing becomes an empty string, which fails the
                            // check below.
                            String quizId = model.data.has("quiz_id") ? model.data.get("quiz_id").getAsString() : "";
                            // The solution counts as empty when it is missing, JSON null, or an
                            // object with no entries.
                            boolean isSolutionEmpty = !model.data.has("solution") || model.data.get("solution").isJsonNull() || model.data.getAsJsonObject("solution").entrySet().isEmpty();
                            boolean isEndFlag = model.data.get("end_flag").getAsInt() == 1;
                            // A result reopens the quiz only when it has an id, an empty solution,
                            // and an end_flag other than 1; any other result is ignored here.
                            if (!TextUtils.isEmpty(quizId) && isSolutionEmpty && !isEndFlag) {
                                onQuizArrived(model, false);
                            }
                        }
                    }
                }));

        disposables.add(iRouter.getLiveRoom()
                .getQuizVM().getObservableOfQuizEnd().observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Teacher) {
                        onQuizEndArrived(model);
                    }
                }));

        disposables.add(iRouter.getLiveRoom()
                .getQuizVM().getObservableOfQuizSolution()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Teacher) {
                        // Solutions reuse onQuizArrived with the solution flag set, which replaces
                        // any open question window.
                        onQuizArrived(model, true);
                    }
                }));

        disposables.add(iRouter.getSubjectByKey(EventKey.CloseQuizDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSolution -> {
                    // The XOR is true when the event's flag differs from the shown window's kind,
                    // so a close meant for a question window does not close a solution window, and
                    // the reverse.
                    if ((Boolean) isSolution ^ isQuizSolution) {
                        return;
                    }
                    if (quizWindow != null) {
                        if (toolBoxLayer != null) {
                            toolBoxLayer.removeWindow(quizWindow);
                        }
                        quizWindow.onDestroy();
                        quizWindow = null;
                    }
                }));
    }

    /**
     * Fixed size from dimension resources, centred in the toolbox layer.
     */
    private LayoutParams getQuizParams() {
        LayoutParams lp = new LayoutParams(
                getContext().getResources().getDimensionPixelSize(R.dimen.quiz_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.quiz_height)
        );
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Ignored when no quiz window is open.
     */
    private void onQuizEndArrived(LPJsonModel lpJsonModel) {
        if (quizWindow != null) {
            quizWindow.onEndArrived(lpJsonModel);
        }
    }

    /**
     * Replaces rather than updates: any open window is removed and destroyed, then a new one is
     * built from the model and the solution flag is remembered.
     */
    private void onQuizArrived(LPJsonModel lpJsonModel, boolean isQuizSolution) {
        this.isQuizSolution = isQuizSolution;
        if (quizWindow != null) {
            if (toolBoxLayer != null) {
                toolBoxLayer.removeWindow(quizWindow);
            }
            quizWindow.onDestroy();
        }
        quizWindow = new QuizWindow(getContext(), isQuizSolution, lpJsonModel);
        if (toolBoxLayer != null) {
            toolBoxLayer.addWindow(quizWindow, getQuizParams());
        }
    }

    private void initWhiteboardBackground() {
        // Runs from a post in setRouter; by then onDestroy may already have cleared the router.
        if (iRouter == null) {
            return;
        }
        String bgImageUrl = iRouter.getLiveRoom().getWhiteboardBackgroundUrl();
        // Same height rule as in setRouter, recomputed now that a measure pass may have happened.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            whiteboardHeight = getMeasuredHeight();
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            whiteboardHeight = MATCH_PARENT;
        } else {
            whiteboardHeight = getMeasuredHeight() * iRouter.getLiveRoom().getPartnerConfig().liveBlackboardPages;
        }
        // With no custom URL, the bundled blackboard image becomes the whiteboard's own
        // background. With a URL, a separate background image view holds the picture and the
        // whiteboard stays on top of it.
        if (TextUtils.isEmpty(bgImageUrl)) {
            WhiteboardView whiteboardView = (WhiteboardView) ((BlackboardLayer) blackboardLayer).getBlackImageWindow().getWhiteboardView();
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                    // REPEAT on both axes tiles the bitmap across the whole view instead of
                    // stretching one copy over a multi-page height.
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    whiteboardView.setBackground(bitmapDrawable);
                    // Layout params are set again after the bitmap arrives, using whatever
                    // whiteboardHeight holds at that moment.
                    whiteboardView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, whiteboardHeight));
                }
            };
            Glide.with(getContext())
                    .asBitmap()
                    .load(R.drawable.blackboard_bg)
                    .into(simpleTarget);
        } else {
            WhiteboardView whiteboardView = (WhiteboardView) ((BlackboardLayer) blackboardLayer).getBlackImageWindow().getWhiteboardView();
            ((BlackboardLayer) blackboardLayer).getBgImageView().setLayoutParams(new LayoutParams(MATCH_PARENT, getMeasuredHeight()));
            whiteboardView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, whiteboardHeight));
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    ((BlackboardLayer) blackboardLayer).getBgImageView().setImageDrawable(bitmapDrawable);
                }
            };
            // Glide loads the URL asynchronously; simpleTarget is kept so onDestroy can clear the
            // request.
            Glide.with(getContext()).asBitmap().load(bgImageUrl).into(simpleTarget);
        }
    }

    private void initPPT() {
        // Doc ids seen in this session, local to this setup. An id from the doc-all list is
        // handled once, and deleting a doc removes its id.
        final ConcurrentLinkedQueue<String> allDocModels = new ConcurrentLinkedQueue<>();

        // Created before any subscription, so handlers below can iterate it safely.
        pptWindows = new ConcurrentLinkedQueue<>();

        // The second template uses one fixed PPT window instead of floating ones. The document
        // layer starts hidden and is shown when the preview moves off page 0 of doc "0".
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            addPPTViewForSecondTemplate();
            documentLayer.getViewGroup().setVisibility(View.GONE);
        }

        laserShapeLayer.setLiveRoom(iRouter.getLiveRoom());

        // Connects blackboard events before doc updates start scrolling it.
        getBlackboardLayer().initBlackboardListener();

        // 所有ppt
        Disposable subscriptionOfDocAll =
                iRouter.getLiveRoom().getDocListVM()
                        .getObservableOfDocAll()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(lpResRoomDocAllModel -> {
                            for (LPDocumentModel documentModel : lpResRoomDocAllModel.docList) {
                                if (!allDocModels.contains(documentModel.id)) {
                                    allDocModels.add(documentModel.id);
                                    // Doc "0" carries the blackboard's scroll position: the first
                                    // time it is seen, the blackboard scrolls to that offset and
                                    // the page reminder is sent.
                                    if ("0".equals(documentModel.id)) {
                                        getBlackboardLayer().scrollTo(Float.parseFloat(documentModel.extraModel.scrollTop));
                                        showBlackboardPage(Float.parseFloat(documentModel.extraModel.scrollTop));
                                    }
                                }
                            }
                        });

        disposables.add(iRouter.getLiveRoom().getDocListVM()
                .getObservableOfDocUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(docUpdateModel -> {
                    // Only updates for doc "0" that carry extra data move the blackboard; other
                    // doc updates are ignored here.
                    if (docUpdateModel.docUpdateExtraModel != null
                            && docUpdateModel.docId != null) {
                        if ("0".equals(docUpdateModel.docId)) {
                            getBlackboardLayer().scrollTo(Float.parseFloat(
                                    docUpdateModel.docUpdateExtraModel.scrollTop));
                            showBlackboardPage(Float.parseFloat(
                                    docUpdateModel.docUpdateExtraModel.scrollTop));
                        }
                    }
                }));

        // 新的ppt加入
        Disposable subscriptionOfDocAdd =
                iRouter.getLiveRoom().getDocListVM()
                        .getObservableOfDocAdd()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(documentModel -> {
                            // Only records the id; windows are created by doc view updates, not by
                            // doc additions.
                            if (!allDocModels.contains(documentModel.id)) {
                                allDocModels.add(documentModel.id);
                            }
                        });

        subscriptionOfDocDel =
                iRouter.getLiveRoom().getDocListVM()
                        .getObservableOfDocDelete()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(docId -> {
                            // Removes at most one window per deleted doc; the loop stops at the
                            // first match. Removing from a ConcurrentLinkedQueue while iterating
                            // it does not throw.
                            if (TextUtils.isEmpty(docId)) {
                                return;
                            }
                            for (PPTWindow pptWindow : pptWindows) {
                                if (docId.equals(pptWindow.getDocId())) {
                                    documentLayer.removeWindow(pptWindow);
                                    pptWindows.remove(pptWindow);
                                    allDocModels.remove(pptWindow.getDocId());
                                    break;
                                }
                            }
                        });

        Disposable subscriptionOfDocViewUpdate =
                iRouter.getLiveRoom().getObservableOfDocViewUpdate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(model -> {
                            // The stored list is the same object that later local edits change and
                            // resend.
                            if (model.all == null) {
                                return;
                            }
                            iRouter.setObjectByKey(EventKey.AllDocViewList, model.all);
                            // While no PPT windows exist, any update is treated as a full
                            // snapshot: one window per element, each with its full or max state,
                            // whatever the action was.
                            if (pptWindows.isEmpty()) {
                                for (LPDocViewElementModel lpDocViewElementModel : model.all) {
                                    PPTWindow pptWindow = initPPTView(lpDocViewElementModel.docId,
                                            Float.parseFloat(lpDocViewElementModel.x),
                                            Float.parseFloat(lpDocViewElementModel.y),
                                            Float.parseFloat(lpDocViewElementModel.width),
                                            Float.parseFloat(lpDocViewElementModel.height));
                                    if (lpDocViewElementModel.full == 1) {
                                        pptWindow.maxInFull(true);
                                    } else if (lpDocViewElementModel.max == 1) {
                                        pptWindow.maxInSync(true);
                                    }
                                }
                                return;
                            }
                            // From the second window onward, only the single action named in the
                            // update is applied.
                            switch (model.action) {
                                case "add":
                                    addPPTView(model);
                                    break;
                                case "remove":
                                    removeAndDestroyPPTView(model.docId);
                                    break;
                                case "stick":
                                    // Each action that could undo a local change skips the current
                                    // user's own echo.
                                    if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                        return;
                                    }
                                    // Raising is skipped while a window holds full screen.
                                    if (isFullScreenOn) {
                                        return;
                                    }
                                    bringToFront(model.docId);
                                    break;
                                case "normal":
                                    if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                        return;
                                    }
                                    backToNormal(model.docId);
                                    break;
                                case "max":
                                    if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                        return;
                                    }
                                    maximumWindow(model.docId);
                                    break;
                                case "full":
                                    if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                        return;
                                    }
                                    fullscreenWindow(model.docId);
                                    break;
                                case "reposition":
                                    if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                        return;
                                    }
                                    repositionWindow(model);
                                    break;
                            }

                            // Moves the laser layer to the top of this container's children after
                            // each action that reaches this point.
                            laserShapeLayer.bringToFront();
                        });

        // The map goes from color string to user number. A non-teacher whose number appears takes
        // that color on every surface, unless the user has already picked a color
        // (IsChangedPaintColor).
        Disposable subscriptionOfAuthPaintOff =
                iRouter.getLiveRoom().getObservableOfAuthPaintColor()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(stringStringMap -> {
                            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
                                return;
                            }
                            Object o = iRouter.getObjectByKey(EventKey.IsChangedPaintColor);
                            if (o != null && (boolean) o) {
                                return;
                            }
                            Set<String> keys = stringStringMap.keySet();
                            for (String key : keys) {
                                String userId = stringStringMap.get(key);
                                if (iRouter.getLiveRoom().getCurrentUser().getNumber().equals(userId)) {
                                    iRouter.getSubjectByKey(EventKey.DrawColorBgChange).onNext(key);
                                    // Color.parseColor accepts forms such as "#RRGGBB"; the same
                                    // parsed color goes to the shared paint, each PPT view and the
                                    // whiteboard.
                                    shapePaint.setShapeColor(Color.parseColor(key));
                                    for (PPTWindow pptWindow : getPPTWindows()) {
                                        pptWindow.getPPTView().setPaintColor(Color.parseColor(key));
                                    }
                                    ((WhiteboardView) getBlackboardLayer().getBlackImageWindow().getWhiteboardView()).setShapeColor(Color.parseColor(key));
                                    break;
                                }
                            }
                        });

        // Closing a PPT or H5 window updates the laser toolbar state, re-adds the laser layer,
        // hides the course panel, and then asks the server to drop the doc from the shared list.
        Disposable subscriptionOfClosePPT = iRouter.getSubjectByKey(EventKey.ClosePPTWindow)
                .ofType(PPTWindow.Tuple.class)
                .subscribe(tuple -> {
                    updateToolbarWindow();
                    // The laser layer is detached from whatever parent holds it and added back as
                    // the last child here, so it sits above the other layers again.
                    if (laserShapeLayer.getParent() != null && laserShapeLayer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) laserShapeLayer.getParent()).removeView(laserShapeLayer);
                    }
                    addView(laserShapeLayer, lp);
                    if (courseSwitchWindow != null && courseSwitchWindow.getParentViewGroup() != null) {
                        courseSwitchWindow.getParentViewGroup().removeView(courseSwitchWindow.getView());
                    }
                    List<LPDocViewElementModel> list = getAllDocList(tuple.isH5PPT);
                    // Without a stored list there is nothing to send, and the store button stays
                    // where it is.
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                    lpDocViewUpdateModel.docId = tuple.docId;
                    lpDocViewUpdateModel.action = "remove";

                    if (iRouter.getObjectByKey(EventKey.AllDocViewList) == null) {
                        return;
                    }

                    if (pptStoreBtn != null && pptStoreBtn.getParent() != null) {
                        ((ViewGroup) pptStoreBtn.getParent()).removeView(pptStoreBtn);
                    }

                    // The closed doc is removed from the shared list itself, and that list is sent
                    // with action "remove". The handler returns right after the edit, so iteration
                    // does not continue over the changed list.
                    for (LPDocViewElementModel lpDocViewElementModel : list) {
                        if (lpDocViewElementModel.docId.equals(tuple.docId)) {
                            list.remove(lpDocViewElementModel);
                            lpDocViewUpdateModel.all = list;
                            if (tuple.isH5PPT) {
                                iRouter.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(lpDocViewUpdateModel);
                            } else {
                                iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
                            }
                            return;
                        }

                    }
                });

        // Drags produce many events; throttleLast forwards only the latest one in each one-second
        // window, so the server sees at most one reposition per second.
        Disposable subscriptionOfRepositionPPT = iRouter.getSubjectByKey(EventKey.RepositionPPTWindow)
                .ofType(PPTWindow.Tuple.class)
                .filter(tuple -> tuple.docId != null)
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tuple -> {
                    // 重新规划ppt框的位置大小

                    List<LPDocViewElementModel> list = getAllDocList(tuple.isH5PPT);
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                    lpDocViewUpdateModel.docId = tuple.docId;
                    lpDocViewUpdateModel.action = "reposition";

                    // For a move, the tuple's width and height fields carry the new left and top
                    // in pixels. They are stored as fractions: 320 px on a 1280 px container
                    // becomes x "0.25".
                    if (tuple.action.equals("move")) {
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(tuple.docId)) {
                                lpDocViewElementModel.x = String.valueOf((float) tuple.width / getWidth());
                                lpDocViewElementModel.y = String.valueOf((float) tuple.height / getHeight());
                                lpDocViewUpdateModel.all = list;
                                if (tuple.isH5PPT) {
                                    iRouter.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                } else {
                                    iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                }
                                return;
                            }
                        }
                    } else if (tuple.action.equals("scale")) {
                        // For a scale, the pixel size is turned into fractions the same way:
                        // 640x360 on a 1280x720 container gives "0.5" and "0.5".
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(tuple.docId)) {
                                //注意重新修正缩放比例 0.0 - 1.0
                                lpDocViewElementModel.width = String.valueOf((float) tuple.width / getWidth());
                                lpDocViewElementModel.height = String.valueOf((float) tuple.height / getHeight());
                                lpDocViewUpdateModel.all = list;
                                if (tuple.isH5PPT) {
                                    iRouter.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                } else {
                                    iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                }
                                return;
                            }
                        }
                    }
                });

        // Puts every surface back into normal mode: PPT footers shown and pages redrawn,
        // blackboard scrolling re-enabled, and text boundaries cleared.
        Disposable resetSubscription = iRouter.getSubjectByKey(EventKey.ResetToolbarStatus)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    shapePaint.setPPtEditMode(LPConstants.PPTEditMode.Normal);
                    for (PPTWindow pptView : getPPTWindows()) {
                        pptView.showTitleFooter();
                        pptView.getPPTView().invalidateCurrentPage();
                    }
                    ((BlackboardScrollView) getBlackboardLayer().getBlackImageWindow().getView())
                            .setScrollEnable(true);
                    ((WhiteboardView) getBlackboardLayer().getBlackImageWindow().getWhiteboardView()).invalidateTextBoundary();
                });

        // The mode becomes SelectMode whatever the value. The value only decides whether the
        // blackboard may scroll, which is disabled while selection is on.
        subscriptionOfSelectMode =
                iRouter.getSubjectByKey(EventKey.SelectModeEnable)
                        .ofType(Boolean.class)
                        .subscribe(enable -> {
                            shapePaint.setPPtEditMode(LPConstants.PPTEditMode.SelectMode);
                            for (PPTWindow pptView : getPPTWindows()) {
                                pptView.hideTitleFooter();
                            }
                            ((BlackboardScrollView) getBlackboardLayer().getBlackImageWindow()
                                    .getView())
                                    .setScrollEnable(!enable);
                        });

        // NONE is filtered out. MARKER_MODE maps to marker doodles and every other mode to plain
        // doodles, and scrolling stops so strokes are not read as scrolls.
        subscriptionOfDrawLineMode =
                iRouter.getSubjectByKey(EventKey.DrawLineModeEnable)
                        .ofType(DrawLineMode.class)
                        .filter(aBoolean -> aBoolean != DrawLineMode.NONE)
                        .subscribe(aBoolean -> {
                            shapePaint.setPPtEditMode(LPConstants.PPTEditMode.ShapeMode);
                            if (aBoolean == DrawLineMode.MARKER_MODE) {
                                shapePaint.setShapeType(LPConstants.ShapeType.MarkerDoodle);
                            } else {
                                shapePaint.setShapeType(LPConstants.ShapeType.Doodle);
                            }
                            for (PPTWindow pptView : getPPTWindows()) {
                                pptView.hideTitleFooter();
                            }
                            ((BlackboardScrollView) getBlackboardLayer().getBlackImageWindow()
                                    .getView())
                                    .setScrollEnable(false);
                        });

        // The chosen shape is remembered so a later GraphMenuEnable restores it.
        Disposable subscriptionOfGraphDrawEnable = iRouter.getSubjectByKey(EventKey.GraphDrawEnable)
                .ofType(LPConstants.ShapeType.class)
                .subscribe(shapeType -> {
                    shapePaint.setPPtEditMode(LPConstants.PPTEditMode.ShapeMode);
                    shapePaint.setShapeType(shapeType);
                    lastCustomShapeType = shapeType;
                    for (PPTWindow pptView : getPPTWindows()) {
                        pptView.hideTitleFooter();
                    }
                    ((BlackboardScrollView) getBlackboardLayer().getBlackImageWindow()
                            .getView()).setScrollEnable(false);
                });

        // 设置绘画的线宽
        Disposable subscriptionOfDrawWidthChange = iRouter.getSubjectByKey(EventKey.DrawWidthChange)
                .ofType(Float.class)
                .subscribe(aFloat -> shapePaint.setDoodleStrokeWidth(aFloat));

        // 设置图形的线宽
        Disposable subscriptionOfDrawWidthChangeForCustom = iRouter.getSubjectByKey(EventKey.CustomGraphWidthChange)
                .ofType(Float.class)
                .subscribe(aFloat -> shapePaint.setCustomStrokeWidth(aFloat));


        // Only true values act; they return to the last custom shape in shape mode.
        Disposable subscriptionOfGraphMenuEnable = iRouter.getSubjectByKey(EventKey.GraphMenuEnable)
                .ofType(Boolean.class)
                .filter(aBoolean -> aBoolean)
                .subscribe(aBoolean -> {
                    shapePaint.setPPtEditMode(LPConstants.PPTEditMode.ShapeMode);
                    shapePaint.setShapeType(lastCustomShapeType);
                    for (PPTWindow pptView : getPPTWindows()) {
                        pptView.hideTitleFooter();
                    }
                    ((BlackboardScrollView) getBlackboardLayer().getBlackImageWindow()
                            .getView())
                            .setScrollEnable(false);
                });

        // Erase reaches every drawing surface: PPT views, the blackboard, each small blackboard,
        // and the second-template window if present.
        Disposable subscriptionOfGraphErase =
                iRouter.getSubjectByKey(EventKey.GraphEraseMode)
                        .ofType(Boolean.class)
                        .subscribe(aBoolean -> {
                            for (PPTWindow pptView : getPPTWindows()) {
                                pptView.getPPTView().eraseShapes();
                            }
                            getBlackboardLayer().getBlackImageWindow().eraseShapes();
                            for (SmallBlackboardWindow sbbView : smallBlackboardWindows) {
                                sbbView.eraseShapes();
                            }
                            if (pptWindowForSecondTemplate != null) {
                                pptWindowForSecondTemplate.getPPTView().eraseShapes();
                            }
                        });

        // The color arrives as a decimal integer string; for example "-65536" is 0xFFFF0000,
        // opaque red.
        Disposable subscriptionOfGraphColorChange = iRouter.getSubjectByKey(EventKey.DrawColorChange)
                .ofType(String.class)
                .subscribe(s -> shapePaint.setShapeColor(Integer.parseInt(s)));

        Disposable subscriptionOfDrawTextEnable = iRouter.getSubjectByKey(EventKey.DrawTextEnable)
                .ofType(Boolean.class)
                .filter(aBoolean -> aBoolean)
                .subscribe(enable -> {
                    shapePaint.setPPtEditMode(LPConstants.PPTEditMode.ShapeMode);
                    shapePaint.setShapeType(LPConstants.ShapeType.Text);
                    for (PPTWindow pptView : getPPTWindows()) {
                        pptView.hideTitleFooter();
                    }
                });

        Disposable subscriptionOfDrawTextSend = iRouter.getSubjectByKey(EventKey.DrawTextSend)
                .ofType(HashMap.class)
                .subscribe(map -> {
                    // Any map whose "end" value is not the string "true" carries an edit as
                    // before/after text; an end marker only clears text boundaries.
                    if (!Objects.equals(map.get("end"), "true")) {
                        shapePaint.sendTextConfirmed((String) map.get("afterText"), (String) map.get("beforeText"));
                    } else {
                        invalidateTextBoundary();
                    }
                });

        Disposable subscriptionOfDrawTextSizeChange = iRouter.getSubjectByKey(EventKey.DrawTextSizeChange)
                .ofType(Integer.class)
                .subscribe(integer -> {
                    shapePaint.setTextSize(integer);
                });

        //黑板添加图片发送
        Disposable subscriptionOfGraphBitmapEnable = iRouter.getSubjectByKey(EventKey.GraphBitmapEnable)
                .ofType(LPUploadDocModel.class)
                .subscribe(bitmap -> {
                    // Images wider than half the container are shrunk to half its width, keeping
                    // the aspect ratio. For example, 1600x900 on a 1280 px container becomes
                    // 640x360.
                    float radio = (float) bitmap.width / bitmap.height;
                    if (bitmap.width > getWidth() / 2) {
                        bitmap.width = getWidth() / 2;
                        bitmap.height = (int) (bitmap.width / radio);
                    }
                    ((WhiteboardView) getBlackboardLayer().getBlackImageWindow().getWhiteboardView()).sendBitmapShape(bitmap);
                });

        Disposable subscriptionOfBitmapSelect = iRouter.getSubjectByKey(EventKey.BitmapShapeSelected)
                .ofType(BitmapShape.class)
                .subscribe(bitmapShape -> {
                    // Later layer, scale and erase commands target this id.
                    this.bitmapShapeId = bitmapShape.id;
                });

        Disposable subscriptionOfLayerSwitch = iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch)
                .ofType(Integer.class)
                .subscribe(command -> {
                    if (TextUtils.isEmpty(this.bitmapShapeId)) {
                        return;
                    }
                    ((WhiteboardView) getBlackboardLayer().getBlackImageWindow().getWhiteboardView()).switchBitmapLayer(this.bitmapShapeId, command);
                });

        Disposable subscriptionOfBitmapSize = iRouter.getSubjectByKey(EventKey.BitmapShapeScale)
                .ofType(Integer.class)
                .subscribe(command -> {
                    if (TextUtils.isEmpty(this.bitmapShapeId)) {
                        return;
                    }
                    // The command is divided by 50, so 50 keeps the size (1.0), 100 doubles it,
                    // and 25 halves it.
                    float scale = (float) command / 50;
                    ((WhiteboardView) getBlackboardLayer().getBlackImageWindow().getWhiteboardView()).scaleBitmapShape(this.bitmapShapeId, scale);
                });

        Disposable subscriptionOfEraseBitmapSize = iRouter.getSubjectByKey(EventKey.BitmapShapeErase)
                .ofType(Boolean.class)
                .subscribe(command -> {
                    if (TextUtils.isEmpty(this.bitmapShapeId)) {
                        return;
                    }
                    getBlackboardLayer().getBlackImageWindow().eraseBitmapShape(this.bitmapShapeId);
                });

        // Each id is deleted on the server and then closed locally through ClosePPTWindow, whose
        // handler sends the "remove" view update.
        Disposable subscriptionOfDocumentDelete = iRouter.getSubjectByKey(EventKey.CoursewareDocumentDeleteConfirm)
                .ofType(List.class)
                .subscribe(deleteDocIds -> {
                    for (Object deleteDocId : deleteDocIds) {
                        String docId = (String) deleteDocId;
                        iRouter.getLiveRoom().getDocListVM().deleteDocument(docId);
                        iRouter.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new PPTWindow.Tuple(docId));
                    }
                });

        Disposable subscriptionOfH5DocumentDelete = iRouter.getSubjectByKey(EventKey.CoursewareH5DocumentDeleteConfirm)
                .ofType(List.class)
                .subscribe(deleteDocIds -> {
                    for (Object deleteDocId : deleteDocIds) {
                        String docId = (String) deleteDocId;
                        iRouter.getLiveRoom().getH5CoursewareVM().deleteCourseware(docId);
                        iRouter.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new PPTWindow.Tuple(docId, true));
                    }
                });

        Disposable subscriptionOfReplyBitmapShapeAll = iRouter.getSubjectByKey(EventKey.CouresewareBitmapShapeConfirm)
                .ofType(String.class)
                .subscribe(docId -> {
                    // The payload is split on commas and each piece is erased as a separate bitmap
                    // shape id.
                    for (String id : docId.split(",")) getBlackboardLayer().getBlackImageWindow().eraseBitmapShape(id);
                });

        Disposable subscriptionOfLaserDrawEnabled = iRouter.getSubjectByKey(EventKey.LaserDrawEnable)
                .ofType(Boolean.class)
                .subscribe(enabled -> {
                    if (laserShapeLayer != null) {
                        laserShapeLayer.enableDrawLaser(enabled);
                    }
                });

        Disposable subscriptionSwitchFullCourseware = iRouter.getSubjectByKey(EventKey.SwitchFullScreenCourseware)
                .subscribe(value -> {
                    if (!(value instanceof LPDocListViewModel.DocModel)) {
                        return;
                    }

                    // A false value is sent on SetFullScreenWindowOn before maximizing. That
                    // handler still sets isFullScreenOn and hands the laser layer over, though it
                    // ignores the value itself unless it is a browser window.
                    LPDocListViewModel.DocModel docModel = (LPDocListViewModel.DocModel) value;
                    for (PPTWindow view : getPPTWindows()) {
                        if (docModel.docId.equals(view.getDocId())) {
                            iRouter.getSubjectByKey(EventKey.SetFullScreenWindowOn).onNext(false);
                            view.maxInFull(false);
                            view.bringToForeground();
                            break;
                        }
                    }
                });

        // The filter lets only the first On event after an Off through; later ones are dropped
        // until SetFullScreenWindowOff clears the flag.
        Disposable setFullScreenWindowOnComplete =
                iRouter.getSubjectByKey(EventKey.SetFullScreenWindowOn)
                        .filter(value -> !isFullScreenOn)
                        .subscribe(value -> {
                            isFullScreenOn = true;
                            iRouter.getSubjectByKey(EventKey.LaserLayerFullScreen).onNext(laserShapeLayer);
                            // A browser window going full screen leaves the browser layer and its
                            // queue; the Off handler puts it back.
                            if (value instanceof BrowserWindow) {
                                browserWindows.remove(value);
                                browserLayer.removeWindow((BrowserWindow) value);
                            }
                        });

        // Moves the window's view back into its own layer with the params it already had, then
        // restores the laser layer and, for video and browser windows, adds them back at their
        // small or maximized size.
        Disposable setSetFullScreenWindowOffComplete =
                iRouter.getSubjectByKey(EventKey.SetFullScreenWindowOff)
                        .ofType(BaseTitledWindow.class)
                        .subscribe(value -> {
                            isFullScreenOn = false;
                            if (laserShapeLayer.getParent() != null && laserShapeLayer.getParent() instanceof ViewGroup) {
                                ((ViewGroup) laserShapeLayer.getParent()).removeView(laserShapeLayer);
                            }
                            if (value.getView() != null && value.getView().getParent() != null) {
                                ((ViewGroup) value.getView().getParent()).removeView(value.getView());
                            }
                            if (value.getView() != null && value instanceof PPTWindow) {
                                documentLayer.addWindow(value, value.getView().getLayoutParams());
                            }
                            if (value.getView() != null && value instanceof H5PPTWindow) {
                                h5pptLayer.addWindow(value, value.getView().getLayoutParams());
                            }
                            // Resets the laser layer's document info to doc "0" before it is
                            // re-added to this container.
                            laserShapeLayer.setDocInfo("0", 0);
                            addView(laserShapeLayer, lp);
                            if (value instanceof VideoContainerWindow) {
                                videoLayer.addWindow(value, value.getLayoutParamsSmall());
                            } else if (value instanceof BrowserWindow) {
                                if (value.isMaxInSync()) {
                                    browserLayer.addWindow(value);
                                } else {
                                    browserLayer.addWindow(value, value.getLayoutParamsSmall());
                                }
                                browserWindows.add((BrowserWindow) value);
                            }
                        });


        Disposable subscriptionSwitchMaximumCourseware = iRouter.getSubjectByKey(EventKey.SwitchMaximumCourseware)
                .subscribe(value -> {
                    if (!(value instanceof LPDocListViewModel.DocModel)) {
                        return;
                    }

                    LPDocListViewModel.DocModel docModel = (LPDocListViewModel.DocModel) value;
                    for (PPTWindow view : getPPTWindows()) {
                        if (docModel.docId.equals(view.getDocId())) {
                            iRouter.getSubjectByKey(EventKey.SetMaximumWindowOn).onNext(false);
                            // Sends false first so the maximize handler treats the value as a
                            // Boolean, then maximizes the matching window inside the container.
                            view.maxInSync(false);
                            break;
                        }
                    }
                });

        Disposable setMaximumWindowOnComplete =
                iRouter.getSubjectByKey(EventKey.SetMaximumWindowOn)
                        .subscribe(value -> {
                            updateToolbarWindow();
                            // A window value is remembered and raised. PPT and H5 windows, for a
                            // teacher or assistant, show the store button and send "max" with max
                            // set to 1. Small blackboard windows send "max" through the snippet
                            // channel.
                            if (value instanceof BaseTitledWindow) {
                                maximumWindow = (BaseTitledWindow) value;
                                maximumWindow.bringToForeground();
                                if (value instanceof PPTWindow || value instanceof H5PPTWindow) {
                                    if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                                        String docId = null;
                                        boolean isH5 = false;
                                        BaseTitledWindow pptWindow = (BaseTitledWindow) value;
                                        if (value instanceof H5PPTWindow) {
                                            docId = ((H5PPTWindow) value).getDocId();
                                            isH5 = true;
                                        } else {
                                            docId = ((PPTWindow) value).getDocId();
                                        }
                                        // A window reporting isReceiveOrder sends nothing, and the
                                        // store button is not shown for it.
                                        if (pptWindow.isReceiveOrder()) {
                                            return;
                                        }

                                        openPPTStoreBtn();
                                        // The button is added on first use and only raised
                                        // afterwards, so it is never added twice.
                                        if (pptStoreBtn.getParent() == null) {
                                            addView(pptStoreBtn);
                                        } else {
                                            pptStoreBtn.bringToFront();
                                        }

                                        List<LPDocViewElementModel> list = getAllDocList(isH5);
                                        LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                                        lpDocViewUpdateModel.docId = docId;
                                        lpDocViewUpdateModel.action = "max";
                                        // The store button has already been shown even when no
                                        // list exists to send.
                                        if (list == null || list.isEmpty()) {
                                            return;
                                        }
                                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                                            if (lpDocViewElementModel.docId.equals(lpDocViewUpdateModel.docId)) {
                                                lpDocViewElementModel.max = 1;
                                                lpDocViewUpdateModel.all = list;
                                                if (isH5) {
                                                    iRouter.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                                } else {
                                                    iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                                if (value instanceof SmallBlackboardWindow) {
                                    if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                                        LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                                        BaseTitledWindow smallBlackboardWindow = (BaseTitledWindow) value;
                                        String docId = smallBlackboardWindow.getId();
                                        lpDocViewUpdateModel.docId = docId;
                                        lpDocViewUpdateModel.action = "max";

                                        List<LPDocViewElementModel> list = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllSnippetViewList);

                                        if (list == null || list.isEmpty()) {
                                            return;
                                        }

                                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                                            if (lpDocViewElementModel.docId.equals(lpDocViewUpdateModel.docId)) {
                                                lpDocViewElementModel.max = 1;
                                                lpDocViewUpdateModel.all = list;
                                                iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else if (value instanceof Boolean) {
                                isNeedRemoveSwitchWindow = false;
                                if (maximumWindow instanceof PPTWindow) {
                                    ((PPTWindow) maximumWindow).resetInSync(false);
                                }
                            }
                        });

        Disposable bringToFrontEnable = iRouter.getSubjectByKey(EventKey.PPTWindowBringToFront)
                .ofType(String.class)
                .subscribe(docId -> {
                    // While the store button is shown, a bring-to-front request closes the course
                    // panel and resets the button to "open" instead of sending anything.
                    if (pptStoreBtn != null && pptStoreBtn.getParent() != null) {
                        removeView(courseSwitchWindow.getView());
                        switchPPTStoreBtn("open");
                    } else {
                        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                            return;
                        }
                        LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                        lpDocViewUpdateModel.docId = docId;
                        lpDocViewUpdateModel.action = "stick";

                        List<LPDocViewElementModel> list = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllDocViewList);

                        if (docId == null || list == null || list.isEmpty()) {
                            return;
                        }
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(docId)) {
                                // The element is moved to the end of the shared list before
                                // "stick" is sent.
                                list.remove(lpDocViewElementModel);
                                list.add(lpDocViewElementModel);
                                lpDocViewUpdateModel.all = list;
                                iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                return;
                            }
                        }
                    }
                });

        Disposable unset = iRouter.getSubjectByKey(EventKey.SetMaximumWindowOff)
                .subscribe(value -> {
                    // Runs for every value, so the laser toolbar state is refreshed even when
                    // nothing is sent.
                    updateToolbarWindow();

                    if (value instanceof PPTWindow || value instanceof H5PPTWindow) {
                        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                            return;
                        }
                        boolean isH5 = false;
                        String docId = null;
                        BaseTitledWindow pptWindow = (BaseTitledWindow) value;
                        if (value instanceof H5PPTWindow) {
                            docId = ((H5PPTWindow) value).getDocId();
                            isH5 = true;
                        } else {
                            docId = ((PPTWindow) value).getDocId();
                        }
                        // As with maximizing, a window reporting isReceiveOrder sends nothing.
                        if (pptWindow.isReceiveOrder()) {
                            return;
                        }

                        List<LPDocViewElementModel> list = getAllDocList(isH5);

                        LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                        lpDocViewUpdateModel.docId = docId;
                        lpDocViewUpdateModel.action = "normal";

                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(lpDocViewUpdateModel.docId)) {
                                // max is set back to 0 on the shared element, and the list goes
                                // out as "normal" on the channel that matches the window type.
                                lpDocViewElementModel.max = 0;
                                lpDocViewUpdateModel.all = list;
                                if (isH5) {
                                    iRouter.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                } else {
                                    iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
                                }
                                break;
                            }
                        }
                    }

                    if (value instanceof SmallBlackboardWindow) {
                        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                            SmallBlackboardWindow smallBlackboardWindow = (SmallBlackboardWindow) value;
                            LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                            String docId = smallBlackboardWindow.getId();
                            lpDocViewUpdateModel.docId = docId;
                            lpDocViewUpdateModel.action = "normal";

                            List<LPDocViewElementModel> list = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllSnippetViewList);
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            for (LPDocViewElementModel lpDocViewElementModel : list) {
                                if (lpDocViewElementModel.docId.equals(lpDocViewUpdateModel.docId)) {
                                    lpDocViewElementModel.max = 0;
                                    lpDocViewUpdateModel.all = list;
                                    iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                                    break;
                                }
                            }
                        }
                    }

                    // The store button and course panel are removed unless a preceding Boolean
                    // maximize event asked to keep them for this one off event.
                    if (courseSwitchWindow != null && isNeedRemoveSwitchWindow) {
                        removeView(pptStoreBtn);
                        removeView(courseSwitchWindow.getView());
                    }

                    isNeedRemoveSwitchWindow = true;
                });

        // The payload lists the student numbers allowed to control PPT. The current student shows
        // auth views on every PPT window exactly when their number is in the list; non-students
        // are filtered out before the main thread.
        Disposable pptAuthSubscription = iRouter.getLiveRoom().getDocListVM()
                .getPublishSubjectOfStudentPPTAuth()
                .filter(strings ->
                        iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(strings -> {
                    if (strings.contains(iRouter.getLiveRoom().getCurrentUser().getNumber())) {
                        for (PPTWindow pptWindow : pptWindows) {
                            pptWindow.setPPTAuthView(true);
                        }
                        if (pptWindowForSecondTemplate != null) {
                            pptWindowForSecondTemplate.setPPTAuthView(true);
                        }
                        isPPTAuthOn = true;
                    } else {
                        for (PPTWindow pptWindow : pptWindows) {
                            pptWindow.setPPTAuthView(false);
                        }
                        if (pptWindowForSecondTemplate != null) {
                            pptWindowForSecondTemplate.setPPTAuthView(false);
                        }
                        isPPTAuthOn = false;
                    }
                });

        Disposable drawAuthSubscription = iRouter.getLiveRoom().getSpeakQueueVM()
                .getPublishSubjectOfStudentDrawingAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // A grant while permission is already held changes nothing. A first grant or
                    // any revoke stores the value and resets the toolbar.
                    if (hasDrawingAuth && aBoolean) {
                        // 已经有了权限的,不再重置
                        return;
                    }

                    hasDrawingAuth = aBoolean;
                    iRouter.getSubjectByKey(EventKey.ResetToolbarStatus)
                            .onNext(true);
                });


        // When the current user, as a student, is removed from the active list, PPT auth views are
        // turned off and the toolbar is reset.
        Disposable activeUserRemoveSubscription =
                iRouter.getLiveRoom()
                        .getOnlineUserVM()
                        .getPublishSubjectOfActiveUserRemove()
                        .filter(activeUserModel -> activeUserModel.getUser().getNumber()
                                .equals(iRouter.getLiveRoom().getCurrentUser().getNumber())
                                && activeUserModel.getUser().getType() == LPConstants.LPUserType.Student)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activeUserModel -> {
                            for (PPTWindow pptWindow : pptWindows) {
                                pptWindow.setPPTAuthView(false);
                            }
                            if (pptWindowForSecondTemplate != null) {
                                pptWindowForSecondTemplate.setPPTAuthView(false);
                            }
                            iRouter.getSubjectByKey(EventKey.ResetToolbarStatus)
                                    .onNext(true);
                        });

        disposables.add(iRouter.getSubjectByKey(EventKey.CoursewarePreviewPageChangeReq)
                .ofType(LPDocListViewModel.DocModel.class)
                .subscribe(docModel -> {
                    if (pptWindowForSecondTemplate != null && pptWindowForSecondTemplate.getPPTView() != null) {
                        // Page 0 of doc "0" hides the document layer. Any other page shows it, and
                        // then the fixed window switches to that page.
                        if ("0".equals(docModel.docId) && docModel.index == 0) {
                            documentLayer.getViewGroup().setVisibility(View.GONE);
                        } else {
                            documentLayer.getViewGroup().setVisibility(View.VISIBLE);
                        }
                        pptWindowForSecondTemplate.getPPTView().switchPPTPage(docModel.docId, docModel.index);
                    }
                }));

        // Responses only sync the layer's visibility; the page switch itself happens on the
        // request.
        disposables.add(iRouter.getSubjectByKey(EventKey.CoursewarePreviewPageChangeRes)
                .ofType(LPDocListViewModel.DocModel.class)
                .subscribe(docModel -> {
                    if (pptWindowForSecondTemplate != null) {
                        if ("0".equals(docModel.docId) && docModel.index == 0) {
                            documentLayer.getViewGroup().setVisibility(View.GONE);
                        } else {
                            documentLayer.getViewGroup().setVisibility(View.VISIBLE);
                        }
                    }
                }));

        // The remaining local disposables join the composite here, so onDestroy's clear() disposes
        // them together.
        disposables.add(subscriptionOfDocAll);
        disposables.add(subscriptionOfDocAdd);
        disposables.add(subscriptionOfGraphDrawEnable);
        disposables.add(subscriptionOfDrawWidthChange);
        disposables.add(subscriptionOfDrawWidthChangeForCustom);
        disposables.add(subscriptionOfGraphErase);
        disposables.add(subscriptionOfGraphColorChange);
        disposables.add(subscriptionOfGraphMenuEnable);
        disposables.add(subscriptionOfDrawTextEnable);
        disposables.add(subscriptionOfDrawTextSend);
        disposables.add(subscriptionOfDrawTextSizeChange);
        disposables.add(subscriptionOfGraphBitmapEnable);
        disposables.add(subscriptionOfBitmapSelect);
        disposables.add(subscriptionOfLayerSwitch);
        disposables.add(subscriptionOfBitmapSize);
        disposables.add(subscriptionOfEraseBitmapSize);
        disposables.add(subscriptionOfDocumentDelete);
        disposables.add(subscriptionOfReplyBitmapShapeAll);
        disposables.add(subscriptionOfLaserDrawEnabled);
        disposables.add(setSetFullScreenWindowOffComplete);
        disposables.add(unset);
        disposables.add(setMaximumWindowOnComplete);
        disposables.add(subscriptionSwitchMaximumCourseware);
        disposables.add(subscriptionOfDocViewUpdate);
        disposables.add(subscriptionOfAuthPaintOff);
        disposables.add(subscriptionOfClosePPT);
        disposables.add(subscriptionOfRepositionPPT);
        disposables.add(bringToFrontEnable);
        disposables.add(subscriptionSwitchFullCourseware);
        disposables.add(setFullScreenWindowOnComplete);
        disposables.add(resetSubscription);
        disposables.add(pptAuthSubscription);
        disposables.add(drawAuthSubscription);
        disposables.add(activeUserRemoveSubscription);
        disposables.add(subscriptionOfH5DocumentDelete);
    }


    /**
     * 获取所有文件列表
     *
     * @return List<LPDocViewElementModel> 不同类型文件集合
     */
    public List<LPDocViewElementModel> getAllDocList(boolean isH5) {
        // Both lists are the live objects last stored by update handlers. Callers edit them in
        // place and send them back, so no copy is made.
        if (isH5) {
            return (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.H5DocView);
        } else {
            return (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllDocViewList);
        }
    }

    private void initBrowser() {
        // Created before the subscriptions, which add to and clear it.
        browserWindows = new ConcurrentLinkedQueue<>();

        Disposable subscription = iRouter.getSubjectByKey(EventKey.OpenBrowserWindow)
                .ofType(Boolean.class)
                .subscribe(b -> {
                    // true opens a page only when none is shown; false removes every browser
                    // window and empties the queue.
                    if (b) {
                        if (browserWindows.size() > 0) {
                            return;
                        }
                        addWebPage();
                    } else {
                        for (BrowserWindow browserWindow : browserWindows) {
                            browserLayer.removeWindow(browserWindow);
                        }
                        browserWindows.clear();
                    }
                });

        Disposable webObservable = iRouter.getLiveRoom()
                .getToolBoxVM()
                .getObservableOfWebPageInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Teachers ignore the room's page state because they drive it through
                    // OpenBrowserWindow.
                    if (iRouter.getLiveRoom().getCurrentUser().getType()
                            == LPConstants.LPUserType.Teacher) {
                        return;
                    }
                    if (model.isOpenStatus()) {
                        addWebPage();
                    } else {
                        for (BrowserWindow browserWindow : browserWindows) {
                            browserLayer.removeWindow(browserWindow);
                        }
                        browserWindows.clear();
                    }
                });

        // Opens a page that was already open before this subscription existed.
        LPWebPageInfoModel infoModel = iRouter.getLiveRoom().getToolBoxVM().getWebPageInfo();
        if (infoModel != null && infoModel.isOpenStatus()) {
            addWebPage();
        }

        disposables.add(subscription);
        disposables.add(webObservable);
    }

    private void addWebPage() {
        BrowserWindow browserWindow = new BrowserWindow(getContext());
        // Centred, using the small blackboard's default size.
        LayoutParams lp = new LayoutParams(defaultSbbWidth, defaultSbbHeight);
        lp.gravity = Gravity.CENTER;
        browserLayer.addWindow(browserWindow, lp);
        browserWindows.add(browserWindow);
    }

    /**
     * Used at class end. It removes the student timer and answerer, stops the responder countdown
     * and button movement, and takes the rob button out of the toolbox; teacher windows are left
     * in place.
     */
    private void destroyToolBox() {
        destroyStudentTimer();
        destroyStudentAnswerer();
        cancelResponder();
        if (responderRobButton != null) {
            ((FrameLayout) toolBoxLayer).removeView(responderRobButton);
        }
    }

    private void initTimer() {
        disposables.add(iRouter.getLiveRoom().getToolBoxVM()
                .getObservableOfTimerStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpTimerModel -> {
                    // Students and teachers get different timer windows from the same start event.
                    if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        initStudentTimer(lpTimerModel);
                    } else {
                        initTeacherTimer(lpTimerModel);
                    }
                }));

        disposables.add(iRouter.getLiveRoom().getToolBoxVM()
                .getObservableOfTimerRevoke()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpTimerModel -> {
                    // Only students react to a revoke; a teacher's timer closes through
                    // TeacherTimerWindow or a component-destroy event.
                    if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        destroyStudentTimer();
                    }
                }));

        disposables.add(iRouter.getSubjectByKey(EventKey.TeacherTimerWindow)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOpen -> {
                    if (isOpen) {
                        initTeacherTimer(null);
                    } else {
                        destroyTeacherTimer();
                    }
                }));
    }

    private void initAnswerer() {

        disposables.add(iRouter.getSubjectByKey(EventKey.StudentAnswererWindow)
                .ofType(Boolean.class)
                .subscribe(isOpen -> {
                    // Only a close is handled here; student answerers open from the room's
                    // answer-start event.
                    if (!isOpen) {
                        destroyStudentAnswerer();
                    }
                }));


        disposables.add(iRouter.getLiveRoom().getToolBoxVM()
                .getObservableOfAnswerStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        initStudentAnswerer(model);
                    } else {
                        initTeacherAnswerer(model);
                    }
                }));

        disposables.add(iRouter.getSubjectByKey(EventKey.TeacherAnswererWindow)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOpen -> {
                    if (isOpen) {
                        initTeacherAnswerer(null);
                    } else {
                        destroyTeacherAnswerer();
                    }
                }));
    }

    private void initStudentTimer(LPTimerModel timerModel) {
        // A start while a timer is already open is ignored, and the window keeps its first model.
        if (studentTimerWindow == null) {
            studentTimerWindow = new StudentTimerWindow(getContext(), timerModel);
            LayoutParams lp = new LayoutParams(DisplayUtils.dip2px(getContext(), 320),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            toolBoxLayer.addWindow(studentTimerWindow, lp);
        }
    }

    private void destroyStudentTimer() {
        // Each destroy method removes the window from the toolbox, destroys it and sets the field
        // to null, so the next start builds a new window.
        if (studentTimerWindow != null) {
            toolBoxLayer.removeWindow(studentTimerWindow);
            studentTimerWindow.onDestroy();
            studentTimerWindow = null;
        }
    }

    private void initTeacherTimer(LPTimerModel timerModel) {
        if (teacherTimerWindow == null) {
            // A null model, from a local open, builds an empty teacher timer; a model from a room
            // start fills it.
            if (timerModel == null) {
                teacherTimerWindow = new TeacherTimerWindow(getContext());
            } else {
                teacherTimerWindow = new TeacherTimerWindow(getContext(), timerModel);
            }
            LayoutParams lp = new LayoutParams(DisplayUtils.dip2px(getContext(), 320),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            toolBoxLayer.addWindow(teacherTimerWindow, lp);
        }
    }

    private void destroyTeacherTimer() {
        if (teacherTimerWindow != null) {
            toolBoxLayer.removeWindow(teacherTimerWindow);
            teacherTimerWindow.onDestroy();
            teacherTimerWindow = null;
        }
    }

    private void initStudentAnswerer(LPAnswerModel answerModel) {
        // Same single-window rule as the timers; a second start while open is ignored.
        if (studentAnswererWindow == null) {
            studentAnswererWindow = new StudentAnswererWindow(getContext(), answerModel);
            LayoutParams lp = new LayoutParams(answererStudentWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            toolBoxLayer.addWindow(studentAnswererWindow, lp);
        }
    }

    private void destroyStudentAnswerer() {
        if (studentAnswererWindow != null) {
            toolBoxLayer.removeWindow(studentAnswererWindow);
            studentAnswererWindow.onDestroy();
            studentAnswererWindow = null;
        }
    }

    private void initTeacherAnswerer(LPAnswerModel answerModel) {
        if (teacherAnswererWindow == null) {
            // A null model comes from a local open.
            if (answerModel == null) {
                teacherAnswererWindow = new TeacherAnswererWindow(getContext());
            } else {
                teacherAnswererWindow = new TeacherAnswererWindow(getContext(), answerModel);
            }

            LayoutParams lp = new LayoutParams(answererTeacherWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            toolBoxLayer.addWindow(teacherAnswererWindow, lp);
        }
    }

    private void destroyTeacherAnswerer() {
        if (teacherAnswererWindow != null) {
            toolBoxLayer.removeWindow(teacherAnswererWindow);
            teacherAnswererWindow.onDestroy();
            teacherAnswererWindow = null;
        }
    }

    /**
     * 创建视频渲染观察者,视频窗口生成
     */
    private void initVideo() {
        videoWindows = new ConcurrentLinkedQueue<>();
        cachedViewPositions = new ConcurrentHashMap<>();

        // Only a class-end value of 0 clears video: toolbox items close, every floating window is
        // removed with a PlayerViewRemove event, and the screen-share window is released.
        Disposable classEndDisposable = iRouter.getLiveRoom()
                .getObservableOfClassEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(integer -> integer == 0)
                .subscribe(i -> {
                    destroyToolBox();
                    // 清理渲染窗口
                    for (VideoContainerWindow videoContainerWindow : videoWindows) {
                        videoLayer.removeWindow(videoContainerWindow);
                        iRouter.getSubjectByKey(EventKey.PlayerViewRemove)
                                .onNext(videoContainerWindow.getVideoWindow());
                    }
                    videoWindows.clear();
                    releaseFullVideoWindow();
                });

        // User-out ids and ids of users removed from the active list go through one path. The
        // window is removed locally only when the room has no teacher user; teachers and
        // assistants also drop the entry from the stored positions and send REMOVE with the rest.
        Disposable playerViewUpdateDisposable =
                iRouter.getLiveRoom().getObservableOfUserOut()
                        .mergeWith(iRouter.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserRemove().map(activeUserModel -> activeUserModel.user.userId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userId -> {
                            if (iRouter.getLiveRoom().getTeacherUser() == null) {
                                removeVideoWindow(userId);
                            }
                            if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                                return;
                            }
                            // 本地删除推流信息
                            List<LPPlayerViewUpdateModel.PlayerPosition> allPlayPositions = (List<LPPlayerViewUpdateModel.PlayerPosition>) iRouter.getObjectByKey(EventKey.AllPlayerViewList);
                            if (allPlayPositions == null || allPlayPositions.isEmpty()) {
                                return;
                            }

                            String mediaId = null;
                            // The media id is taken from the first matching entry and that entry
                            // is removed; if nothing matches, REMOVE goes out with a null media
                            // id.
                            for (LPPlayerViewUpdateModel.PlayerPosition playerPositionModel : allPlayPositions) {
                                if (playerPositionModel.id.equals(userId)) {
                                    mediaId = playerPositionModel.mediaId;
                                    allPlayPositions.remove(playerPositionModel);
                                    break;
                                }
                            }

                            // 删除服务器数据
                            LPPlayerViewUpdateModel lpPlayerViewUpdateModel = new LPPlayerViewUpdateModel();
                            lpPlayerViewUpdateModel.action = LPConstants.LPPlayerAction.REMOVE;
                            lpPlayerViewUpdateModel.id = userId;
                            lpPlayerViewUpdateModel.mediaId = mediaId;
                            lpPlayerViewUpdateModel.all = allPlayPositions;
                            iRouter.getLiveRoom().requestPlayerViewUpdate(lpPlayerViewUpdateModel);
                        });

        Disposable videoWindowUpdate =
                iRouter.getLiveRoom()
                        .getObservableOfPlayerViewUpdate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(model -> handleVideoWindowPosition(model));

        Disposable subscriptionOfCloseVideoWindow = iRouter.getSubjectByKey(
                EventKey.CloseVideoWindow)
                .ofType(String.class)
                .subscribe(id -> {
                    // The local window is not touched here; it goes when a REMOVE update reaches
                    // handleVideoWindowPosition.
                    List<LPPlayerViewUpdateModel.PlayerPosition> allPlayPositions = (List<LPPlayerViewUpdateModel.PlayerPosition>) iRouter.getObjectByKey(EventKey.AllPlayerViewList);
                    if (allPlayPositions == null) {
                        return;
                    }

                    LPPlayerViewUpdateModel lpPlayerViewUpdateModel = new LPPlayerViewUpdateModel();
                    lpPlayerViewUpdateModel.id = id;
                    lpPlayerViewUpdateModel.action = LPConstants.LPPlayerAction.REMOVE;
                    // The entry leaves the stored list before sending, so the list sent is the
                    // remaining windows; nothing is sent when the id is not found.
                    for (LPPlayerViewUpdateModel.PlayerPosition playPositionModel : allPlayPositions) {
                        if (playPositionModel.id.equals(id)) {
                            allPlayPositions.remove(playPositionModel);
                            lpPlayerViewUpdateModel.mediaId = playPositionModel.mediaId;
                            lpPlayerViewUpdateModel.all = allPlayPositions;
                            iRouter.getLiveRoom().requestPlayerViewUpdate(lpPlayerViewUpdateModel);
                            return;
                        }
                    }
                });

        Disposable subscriptionOfPlayerAdd = iRouter.getSubjectByKey(EventKey.PlayerViewAdd)
                .ofType(PlayerViewActionModel.class)
                .subscribe(playerViewActionModel -> post(() -> addVideoWindow(playerViewActionModel)));

        Disposable subscriptionStick = iRouter.getSubjectByKey(EventKey.StickVideoWindow)
                .ofType(LPPlayerViewUpdateModel.PlayerPosition.class)
                .subscribe(playerPositionModel -> {
                    List<LPPlayerViewUpdateModel.PlayerPosition> allPlayPositions = (List<LPPlayerViewUpdateModel.PlayerPosition>) iRouter.getObjectByKey(EventKey.AllPlayerViewList);
                    if (allPlayPositions == null) {
                        return;
                    }

                    // 本地删除,数据校验
                    for (LPPlayerViewUpdateModel.PlayerPosition s : allPlayPositions) {
                        if (s.id.equals(playerPositionModel.id)) {
                            allPlayPositions.remove(s);
                            allPlayPositions.add(playerPositionModel);
                            break;
                        }
                    }

                    LPPlayerViewUpdateModel lpPlayerViewUpdateModel = new LPPlayerViewUpdateModel();
                    lpPlayerViewUpdateModel.id = playerPositionModel.id;
                    lpPlayerViewUpdateModel.mediaId = playerPositionModel.mediaId;
                    lpPlayerViewUpdateModel.action = LPConstants.LPPlayerAction.STICK;
                    lpPlayerViewUpdateModel.all = allPlayPositions;
                    iRouter.getLiveRoom().requestPlayerViewUpdate(lpPlayerViewUpdateModel);

                });

        Disposable subscriptionOfMove = iRouter.getSubjectByKey(
                EventKey.MoveVideoWindow)
                .ofType(LPPlayerViewUpdateModel.PlayerPosition.class)
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playerPositionModel -> {

                    List<LPPlayerViewUpdateModel.PlayerPosition> allPlayPositions = (List<LPPlayerViewUpdateModel.PlayerPosition>) iRouter.getObjectByKey(EventKey.AllPlayerViewList);
                    if (allPlayPositions == null) {
                        return;
                    }
                    bringVideoToFront(playerPositionModel.id);

                    // 本地删除,数据校验
                    for (LPPlayerViewUpdateModel.PlayerPosition s : allPlayPositions) {
                        if (s.id.equals(playerPositionModel.id)) {
                            allPlayPositions.remove(s);
                            allPlayPositions.add(playerPositionModel);
                            break;
                        }
                    }

                    LPPlayerViewUpdateModel lpPlayerViewUpdateModel = new LPPlayerViewUpdateModel();
                    lpPlayerViewUpdateModel.id = playerPositionModel.id;
                    lpPlayerViewUpdateModel.action = LPConstants.LPPlayerAction.REPOSITION;
                    lpPlayerViewUpdateModel.all = allPlayPositions;
                    iRouter.getLiveRoom().requestPlayerViewUpdate(lpPlayerViewUpdateModel);
                });

        //获取发言用户的额外推流信息
        Observable<? extends IMediaModel> mediaModelObservable = iRouter.getLiveRoom().getSpeakQueueVM()
                .getObservableOfActiveUsers()
                .flatMap(Observable::fromIterable)
                .filter(activeUserModel -> activeUserModel.getExtraStreams() != null)
                .flatMap(activeUserModel -> Observable.fromIterable(activeUserModel.getExtraStreams()))
                .filter(lpMediaModel ->
                        lpMediaModel.getUser().getType() == LPConstants.LPUserType.Teacher
                                || iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE);

        // Published streams and extra streams share one path; main-camera streams are filtered
        // out, so only extra sources reach handleExtStream.
        Disposable playerViewAddDisposable = iRouter.getLiveRoom()
                .getSpeakQueueVM()
                .getObservableOfMediaPublish()
                .mergeWith(mediaModelObservable)
                .filter(lpExtraMediaModel ->
                        lpExtraMediaModel.getMediaSourceType() != LPConstants.MediaSourceType.MainCamera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> handleExtStream(model));

        disposables.add(iRouter.getLiveRoom()
                .getObservableOfRoomLayoutSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomLayoutMode -> {
                    if (iRouter.getObjectByKey(EventKey.AllPlayerViewList) == null) {
                        return;
                    }
                    // The copy lets the loop run over a fixed snapshot while REMOVE handling may
                    // change the stored list.
                    List<LPPlayerViewUpdateModel.PlayerPosition> playerViewList = new ArrayList<>((List<LPPlayerViewUpdateModel.PlayerPosition>) iRouter.getObjectByKey(EventKey.AllPlayerViewList));
                    LPPlayerViewUpdateModel lpPlayerViewUpdateModel = new LPPlayerViewUpdateModel();
                    // Switching to gallery removes every stored window locally. Passing isGallery
                    // true keeps the stored position list from being overwritten by this pass.
                    if (roomLayoutMode == LPConstants.RoomLayoutMode.GALLERY) {
                        lpPlayerViewUpdateModel.action = LPConstants.LPPlayerAction.REMOVE;
                        for (LPPlayerViewUpdateModel.PlayerPosition playerPositionModel : playerViewList) {
                            lpPlayerViewUpdateModel.all = playerViewList;
                            lpPlayerViewUpdateModel.id = playerPositionModel.id;
                            lpPlayerViewUpdateModel.mediaId = playerPositionModel.mediaId;
                            handleVideoWindowPosition(lpPlayerViewUpdateModel, true);
                        }
                    }
                }));

        disposables.add(classEndDisposable);
        disposables.add(playerViewUpdateDisposable);
        disposables.add(videoWindowUpdate);
        disposables.add(subscriptionOfPlayerAdd);
        disposables.add(subscriptionOfCloseVideoWindow);
        disposables.add(subscriptionStick);
        disposables.add(subscriptionOfMove);
        disposables.add(playerViewAddDisposable);
    }

    private void startSbbObservable() {
        smallBlackboardWindows = new ConcurrentLinkedQueue<>();

        // Non-teachers pull cached small blackboard state ahead of time; teachers pull when they
        // open the tool.
        if (!iRouter.getLiveRoom().isTeacher()) {
            // 提前获取小黑板缓存信息
            LPSnippetPullReqModel lpSnippetPullReqModel = new LPSnippetPullReqModel("0");
            iRouter.getLiveRoom().getToolBoxVM().requestSnippetPullReq(lpSnippetPullReqModel);
        }

        Disposable subscriptionOfSbbOpenWindow = iRouter.getSubjectByKey(EventKey.SbbOpenWindow)
                .subscribe(aBoolean -> {
                    isOpenSbb = true;
                    // A teacher with no windows open pulls up to 10 entries from an empty cursor,
                    // naming every active user other than the teacher.
                    if (smallBlackboardWindows.isEmpty() && iRouter.getLiveRoom().isTeacher()) {
                        LPSnippetPullReqModel lpSnippetPullReqModel = new LPSnippetPullReqModel("0");
                        lpSnippetPullReqModel.count = 10;
                        lpSnippetPullReqModel.cursor = "";
                        List<IUserModel> activeUserList = iRouter.getLiveRoom().getOnlineUserVM().getActiveUserList();
                        List<String> pullReqModelList = new ArrayList<>();
                        for (int i = 0; i < activeUserList.size(); i++) {
                            if (!iRouter.getLiveRoom().getTeacherUser().equals(activeUserList.get(i))) {
                                pullReqModelList.add(activeUserList.get(i).getNumber());
                            }
                        }
                        lpSnippetPullReqModel.activedUser = pullReqModelList.toArray(new String[0]);
                        iRouter.getLiveRoom().getToolBoxVM().requestSnippetPullReq(lpSnippetPullReqModel);
                    }
                });

        Disposable subscriptionOfSnippetPullRes = iRouter.getLiveRoom().getToolBoxVM()
                .getObservableOfSnippetPullRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpSnippetPullResModel -> {
                    // A pull response opens windows only while none exist, so repeated responses
                    // do not stack windows.
                    if (smallBlackboardWindows.isEmpty()) {
                        showSmallBlackboardWindow(lpSnippetPullResModel);
                    }
                });


        Disposable subscriptionOfSnippetViewUpdate = iRouter.getLiveRoom().getToolBoxVM()
                .getObservableOfSnippetViewUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Same action set as PPT windows, plus "rename". Actions that could undo a
                    // local change skip the current user's own echo.
                    switch (model.action) {
                        case "add":
                            addSmallBlackboardView(model);
                            break;
                        case "remove":
                            removeAndDestroyBlackboardView(model.docId);
                            break;
                        case "stick":
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            sbbBringToFront(model.docId);
                            break;
                        case "normal":
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            sbbBackToNormal(model.docId);
                            break;
                        case "max":
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            sbbMaximumWindow(model.docId);
                            break;
                        case "full":
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            sbbFullscreenWindow(model.docId);
                            break;
                        case "reposition":
                            if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(model.userId)) {
                                return;
                            }
                            sbbRepositionWindow(model);
                            break;
                        case "rename":
                            showSbbWindowName(model);
                            break;
                    }
                });

        Disposable subscriptionOfSnippetViewUpdateForAll = iRouter.getLiveRoom().getToolBoxVM()
                .getObservableOfSnippetViewUpdateCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpSnippetAllUpdateModel -> {

                    // The stored snippet list is replaced here; SbbAddWindow, rename, close,
                    // reposition and stick all edit this object.
                    iRouter.setObjectByKey(EventKey.AllSnippetViewList, lpSnippetAllUpdateModel.all);
                    boolean isSbbOn = false;

                    for (LPDocViewElementModel lpDocViewElementModel : lpSnippetAllUpdateModel.all) {
                        // An element with doc id "s_0" sets isSbbOn, which is later passed to the
                        // teacher's window.
                        if (lpDocViewElementModel.docId.equals("s_0")) {
                            isSbbOn = true;
                        }
                        boolean hasLayer = false;
                        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
                            if (lpDocViewElementModel.docId.equals(smallBlackboardWindow.getId())) {
                                hasLayer = true;
                                break;
                            }
                        }
                        // Any element without a local window gets one in PUBLISH_TO_ALL state,
                        // honouring its full and max flags.
                        if (!hasLayer) {
                            SmallBlackboardWindow smallBlackboardWindow
                                    = initSmallBlackboardView(true,
                                    lpDocViewElementModel.docId, Float.parseFloat(lpDocViewElementModel.x),
                                    Float.parseFloat(lpDocViewElementModel.y), Float.parseFloat(lpDocViewElementModel.width),
                                    Float.parseFloat(lpDocViewElementModel.height));
                            LPSnippetPullResModel lpSnippetPullResModel = new LPSnippetPullResModel();
                            lpSnippetPullResModel.id = lpDocViewElementModel.docId;
                            smallBlackboardWindow.initStatus(lpSnippetPullResModel, SmallBlackboardStatus.PUBLISH_TO_ALL);
                            if (lpDocViewElementModel.full == 1) {
                                smallBlackboardWindow.maxInFull();
                            } else if (lpDocViewElementModel.max == 1) {
                                smallBlackboardWindow.maxInSync();
                            }
                            smallBlackboardWindows.add(smallBlackboardWindow);
                        }
                    }

                    // A teacher who has opened the tool and has a held pull response drops
                    // submitted users that already have a window. The teacher's collecting window
                    // then opens in ALL_COMMITTED state, and the held response is cleared.
                    if (isOpenSbb && iRouter.getLiveRoom().isTeacher() && snippetPullResModel != null && snippetPullResModel.userSubmittedList != null) {
                        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
                            for (IUserModel iUserModel : snippetPullResModel.userSubmittedList) {
                                if (iUserModel.getNumber().equals(smallBlackboardWindow.getId())) {
                                    // break right after the removal keeps the inner loop from
                                    // continuing over the changed list.
                                    snippetPullResModel.userSubmittedList.remove(iUserModel);
                                    break;
                                }
                            }
                        }
                        snippetPullResModel.isTeacherInPublishStatus = isSbbOn;
                        SmallBlackboardWindow sbbWin = initSmallBlackboardView(snippetPullResModel.id);
                        sbbWin.cursor = Utils.getLastUserNumber(snippetPullResModel);
                        sbbWin.initStatus(snippetPullResModel, SmallBlackboardStatus.ALL_COMMITTED);
                        smallBlackboardWindows.add(sbbWin);
                        snippetPullResModel = null;
                    }
                    // Applies names from this update to any window whose doc id equals the
                    // update's doc id.
                    showSbbWindowName(lpSnippetAllUpdateModel);
                });

        //小黑板开窗
        Disposable subscriptionOfSbbAddWindow = iRouter.getSubjectByKey(EventKey.SbbAddWindow)
                .ofType(IUserModel.class)
                .subscribe(userModel -> {
                    List<LPDocViewElementModel> lpDocViewElementModelList = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllSnippetViewList);
                    if (lpDocViewElementModelList == null) {
                        lpDocViewElementModelList = new ArrayList<>();
                    }
                    // Nothing is sent when a window for this user number is already listed.
                    for (LPDocViewElementModel lpDocViewElementModel : lpDocViewElementModelList) {
                        if (lpDocViewElementModel.docId.equals(userModel.getNumber())) {
                            return;
                        }
                    }

                    LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                    String docId = userModel.getNumber();
                    lpDocViewUpdateModel.docId = docId;
                    lpDocViewUpdateModel.action = "add";

                    LPDocViewElementModel lpDocViewElementModel = new LPDocViewElementModel();
                    lpDocViewElementModel.docId = userModel.getNumber();
                    lpDocViewElementModel.full = 0;
                    // Default size stored as fractions of the container. For example, 1080 px wide
                    // on a 1920 px container gives "0.5625"; the window starts at the top-left
                    // corner with no name.
                    lpDocViewElementModel.height = String.valueOf((defaultSbbHeight * 1.0f / getHeight()));
                    lpDocViewElementModel.width = String.valueOf((defaultSbbWidth * 1.0f / getWidth()));
                    lpDocViewElementModel.max = 0;
                    lpDocViewElementModel.x = "0";
                    lpDocViewElementModel.y = "0";
                    lpDocViewElementModel.name = "";

                    lpDocViewElementModelList.add(lpDocViewElementModel);
                    lpDocViewUpdateModel.all = lpDocViewElementModelList;
                    // Remembers the user so the rename handler can find their display name.
                    sbbAllUserSet.add(userModel);
                    iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                });

        Disposable subscriptionOfSbbShowName = iRouter.getSubjectByKey(EventKey.SbbShowName)
                .ofType(SmallBlackboardWindow.class)
                .subscribe(smallBlackboardWindow -> {
                    if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                        String docId = smallBlackboardWindow.getId();
                        lpDocViewUpdateModel.docId = docId;
                        lpDocViewUpdateModel.action = "rename";

                        List<LPDocViewElementModel> list = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllSnippetViewList);
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(lpDocViewUpdateModel.docId)) {
                                // Showing the owner sets the element's name from sbbAllUserSet;
                                // hiding it sets the name to an empty string. The whole list is
                                // then sent as "rename".
                                if (smallBlackboardWindow.shouldShowOwnerName()) {
                                    for (IUserModel iUserModel : sbbAllUserSet) {
                                        LPLogger.e("SbbDebug", "userModel= " + iUserModel.getNumber() + ", elementModel.docId=" + lpDocViewElementModel.docId);
                                        if (iUserModel.getNumber().equals(lpDocViewElementModel.docId)) {
                                            lpDocViewElementModel.name = iUserModel.getName();
                                            break;
                                        }
                                    }
                                } else {
                                    lpDocViewElementModel.name = "";
                                }
                                lpDocViewUpdateModel.all = list;
                                iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                                return;
                            }
                        }
                    }
                });

        Disposable subscriptionOfCloseSbbWindow = iRouter.getSubjectByKey(EventKey.SbbCloseWindow)
                .ofType(SbbCloseWindowEvent.class)
                .subscribe(sbbCloseWindowEvent -> {
                    // The local window is always destroyed. A "remove" update goes out only when
                    // the event asks for a broadcast and the doc is listed.
                    removeAndDestroyBlackboardView(sbbCloseWindowEvent.layer);
                    LPLogger.d("SbbDebug", "sbbCloseWindow " + sbbCloseWindowEvent.layer + ", broadcast=" + sbbCloseWindowEvent.shouldSendBroadcast);
                    if (sbbCloseWindowEvent.shouldSendBroadcast) {
                        LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                        lpDocViewUpdateModel.docId = sbbCloseWindowEvent.layer;
                        lpDocViewUpdateModel.action = "remove";

                        if (iRouter.getObjectByKey(EventKey.AllSnippetViewList) == null) {
                            return;
                        }
                        List<LPDocViewElementModel> list = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllSnippetViewList);
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(sbbCloseWindowEvent.layer)) {
                                // The list is edited in place and sent, and the handler returns at
                                // once so iteration stops.
                                list.remove(lpDocViewElementModel);
                                lpDocViewUpdateModel.all = list;
                                iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                                return;
                            }
                        }
                    }
                });

        Disposable subscriptionOfRepositionSbbWindow = iRouter.getSubjectByKey(EventKey.SbbRepositionWindow)
                .ofType(PPTWindow.Tuple.class)
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tuple -> {
                    // 重新规划小黑板窗口的位置大小
                    LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                    lpDocViewUpdateModel.docId = tuple.docId;
                    lpDocViewUpdateModel.action = "reposition";

                    List<LPDocViewElementModel> list = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllSnippetViewList);

                    if (tuple.docId == null || list == null || list.isEmpty()) {
                        return;
                    }

                    // Mirrors the PPT reposition handler: tuple width and height carry left and
                    // top for a move, and the size for a scale, converted into fractions of the
                    // container.
                    if (tuple.action.equals("move")) {
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(tuple.docId)) {
                                lpDocViewElementModel.x = String.valueOf((float) tuple.width / getWidth());
                                lpDocViewElementModel.y = String.valueOf((float) tuple.height / getHeight());
                                lpDocViewUpdateModel.all = list;
                                iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                                return;
                            }
                        }
                    } else if (tuple.action.equals("scale")) {
                        for (LPDocViewElementModel lpDocViewElementModel : list) {
                            if (lpDocViewElementModel.docId.equals(tuple.docId)) {
                                //注意重新修正缩放比例 0.0 - 1.0
                                lpDocViewElementModel.width = String.valueOf((float) tuple.width / getWidth());
                                lpDocViewElementModel.height = String.valueOf((float) tuple.height / getHeight());
                                lpDocViewUpdateModel.all = list;
                                iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                                return;
                            }
                        }
                    }
                });

        Disposable subscriptionOfSbbBringToFrontEnable = iRouter.getSubjectByKey(EventKey.SbbBringToFront)
                .ofType(String.class)
                .subscribe(docId -> {
                    // Only teachers and assistants send "stick" for small blackboards.
                    if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        return;
                    }
                    LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
                    lpDocViewUpdateModel.docId = docId;
                    lpDocViewUpdateModel.action = "stick";

                    List<LPDocViewElementModel> list = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllSnippetViewList);

                    if (docId == null || list == null || list.isEmpty()) {
                        return;
                    }

                    for (LPDocViewElementModel lpDocViewElementModel : list) {
                        if (lpDocViewElementModel.docId.equals(docId)) {
                            list.remove(lpDocViewElementModel);
                            list.add(lpDocViewElementModel);
                            lpDocViewUpdateModel.all = list;
                            iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(lpDocViewUpdateModel);
                            return;
                        }
                    }
                });

        Disposable subscriptionOfSnippetPublish = iRouter.getLiveRoom().getToolBoxVM()
                .getObservableOfSnippetPublish()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpSnippetPublishModel -> {
                    // A publish with operate 1 opens a writing window for non-teachers, with the
                    // current time in seconds as its start.
                    if (lpSnippetPublishModel.operate == 1 && iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Teacher) {
                        LPSnippetPullResModel lpSnippetPullResModel = new LPSnippetPullResModel();
                        lpSnippetPullResModel.isActive = true;
                        lpSnippetPullResModel.duration = lpSnippetPublishModel.duration;
                        lpSnippetPullResModel.timeStart = System.currentTimeMillis() / 1000;
                        lpSnippetPullResModel.id = iRouter.getLiveRoom().getCurrentUser().getNumber();
                        showSmallBlackboardWindow(lpSnippetPullResModel);
                    }
                });


        disposables.add(subscriptionOfSnippetPullRes);
        disposables.add(subscriptionOfSnippetViewUpdate);
        disposables.add(subscriptionOfRepositionSbbWindow);
        disposables.add(subscriptionOfSbbBringToFrontEnable);
        disposables.add(subscriptionOfCloseSbbWindow);
        disposables.add(subscriptionOfSbbAddWindow);
        disposables.add(subscriptionOfSnippetPublish);
        disposables.add(subscriptionOfSbbShowName);
        disposables.add(subscriptionOfSbbOpenWindow);
        disposables.add(subscriptionOfSnippetViewUpdateForAll);
    }

    //抢答器
    private void startResponderObservable() {
        // Only the teacher's local toggle opens or closes the responder window.
        disposables.add(iRouter.getSubjectByKey(EventKey.Responder).ofType(Boolean.class)
                .filter(aBoolean -> iRouter.getLiveRoom().isTeacher())
                .subscribe(aBoolean -> showResponderWindow(aBoolean)));

        disposables.add(iRouter.getLiveRoom()
                .getToolBoxVM().getObservableOfAnswerRacerEnd()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(lpAnswerRacerEndModel -> {
                    // A revoke ends the round at once for everyone: countdown and movement stop,
                    // the button goes, and a reminder is shown.
                    if (lpAnswerRacerEndModel.isRevoke) {//已撤回抢答
                        cancelResponder();
                        ((FrameLayout) toolBoxLayer).removeView(responderRobButton);
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getContext().getString(R.string.responder_cancel));
                    } else if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        // A student who was shown the button sees whether they won. With no
                        // winner, only a reminder appears.
                        if (lpAnswerRacerEndModel.winner != null) {
                            if (responderRobButton == null) {
                                // 本轮未显示抢答按钮
                            } else if (lpAnswerRacerEndModel.winner.equals(iRouter.getLiveRoom().getCurrentUser())) {//抢到
                                responderRobButton.changeRobButtonStatus(ResponderRobButton.RobButtonState.ROBED);
                            } else {//没抢到
                                responderRobButton.changeRobButtonStatus(ResponderRobButton.RobButtonState.ROB_FAIL);
                            }
                        } else {//无人抢答
                            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getContext().getString(R.string.responder_nobody_rob_student));
                        }
                        // The button stays for three seconds so the result can be read, then it is
                        // removed.
                        responderButtonDelayDisposable = Observable.just("").delay(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((str) -> {
                            ((FrameLayout) toolBoxLayer).removeView(responderRobButton);
                        });
                        disposables.add(responderButtonDelayDisposable);
                        cancelResponder();
                    }
                }));

        disposables.add(iRouter.getLiveRoom()
                .getToolBoxVM().getObservableOfAnswerRacerStart()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(lpAnswerRacerStartModel -> {
                    // Cancels any removal left from the previous round before a new button
                    // appears.
                    LPRxUtils.dispose(responderButtonDelayDisposable);
                    if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        showResponderWindow(true);
                        responderWindow.changeStatus(ResponderWindow.ResponderStatus.PUBLISHING, "");
                    } else {
                        // A positive prepare time shows a countdown first; otherwise the button
                        // appears at once.
                        if (lpAnswerRacerStartModel.prepareTime > 0) {
                            showResponderPrepare(lpAnswerRacerStartModel.prepareTime);
                        } else {
                            showResponderButton();
                        }
                    }
                }));

        disposables.add(iRouter.getLiveRoom()
                .getToolBoxVM().getObservableOfComponentDestroy()
                .filter(lpComponentDestroyModel -> iRouter.getLiveRoom().isTeacherOrAssistant())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(lpComponentDestroyModel -> {
                    // Teachers and assistants close their responder or answerer window when the
                    // component is destroyed. The timer closes only when someone other than the
                    // current user destroyed it.
                    if (LPConstants.ComponentType.Responder.getComponentType().equals(lpComponentDestroyModel.value.component)) {
                        showResponderWindow(false);

                    } else if (LPConstants.ComponentType.Answerer.getComponentType().equals(lpComponentDestroyModel.value.component)) {
                        destroyTeacherAnswerer();

                    } else if (LPConstants.ComponentType.Timer.getComponentType().equals(lpComponentDestroyModel.value.component) && !TextUtils.equals(iRouter.getLiveRoom().getCurrentUser().getUserId(), lpComponentDestroyModel.userId)) {
                        destroyTeacherTimer();
                    }
                }));

        disposables.add(iRouter.getSubjectByKey(EventKey.ShowAwardTransfer).ofType(NotifyAwardModel.class).subscribe(model -> {
            VideoContainerWindow needWindow = null;
            // Finds the floating video window of the awarded user by user number.
            for (VideoContainerWindow window : videoWindows) {
                IUserModel userModel = window.getVideoWindow().getUserModel();
                if (userModel != null && userModel.getNumber().equals(model.userModel.getNumber())) {
                    needWindow = window;
                    break;
                }
            }
            if (needWindow != null) {
                // A count of zero or less leaves the badge unchanged.
                if (model.awardCount > 0) {
                    needWindow.getVideoWindow().setAwardCount(model.awardCount);
                }
                // The animation end point is the window's centre on screen: a window at (100, 200)
                // measuring 320x180 gives (260, 290). With no matching window the award is
                // forwarded without an end point.
                int[] pointLocation = new int[2];
                needWindow.getView().getLocationOnScreen(pointLocation);
                pointLocation[0] = pointLocation[0] + needWindow.getView().getMeasuredWidth() / 2;
                pointLocation[1] = pointLocation[1] + needWindow.getView().getMeasuredHeight() / 2;
                model.endPointLocation = pointLocation;
            }
            iRouter.getSubjectByKey(EventKey.ShowAward).onNext(model);
        }));
    }

    /**
     * Opens the small blackboard window that fits a pull response. Teachers and students are
     * handled separately for active and inactive sessions, and some paths ask for the cached view
     * list instead of opening anything.
     */
    private void showSmallBlackboardWindow(LPSnippetPullResModel lpSnippetPullResModel) {
        boolean isTeacher = iRouter.getLiveRoom().isTeacher();
        String pullResId = lpSnippetPullResModel.id;
        // The model's id is rewritten to "0" for the teacher or to the student's own number; the
        // original id is kept for the inactive-teacher check.
        lpSnippetPullResModel.id = isTeacher ? "0" : iRouter.getLiveRoom().getCurrentUser().getNumber();

        // An active session opens the teacher's review window, carrying a cursor taken from the
        // response.
        if (lpSnippetPullResModel.isActive) {
            if (isTeacher) {
                SmallBlackboardWindow smallBlackboardWindow = initSmallBlackboardView(lpSnippetPullResModel.id);
                smallBlackboardWindow.cursor = Utils.getLastUserNumber(lpSnippetPullResModel);
                smallBlackboardWindows.add(smallBlackboardWindow);
                smallBlackboardWindow.initStatus(lpSnippetPullResModel, SmallBlackboardStatus.TEACHER_REVIEW);
            } else {
                String stuId = iRouter.getLiveRoom().getCurrentUser().getNumber();
                boolean isSubmitted = false;

                // A student who has already submitted gets no window.
                if (lpSnippetPullResModel.userSubmittedList != null) {
                    for (LPUserModel userModel : lpSnippetPullResModel.userSubmittedList) {
                        if (userModel.getNumber().equals(stuId)) {
                            isSubmitted = true;
                            break;
                        }
                    }
                }
                boolean isParticipated = false;
                if (!isSubmitted && lpSnippetPullResModel.userParticipatedList != null) {
                    for (LPUserModel userModel : lpSnippetPullResModel.userParticipatedList) {
                        if (userModel.getNumber().equals(stuId)) {
                            isParticipated = true;
                            break;
                        }
                    }
                }
                if (!isSubmitted) {
                    SmallBlackboardWindow smallBlackboardWindow = initSmallBlackboardView(lpSnippetPullResModel.id);
                    smallBlackboardWindows.add(smallBlackboardWindow);
                    smallBlackboardWindow.initStatus(lpSnippetPullResModel, SmallBlackboardStatus.STUDENT_WRITING);
                    // A student not yet listed as participating registers participation once, as
                    // the window opens.
                    if (!isParticipated) {
                        final LPSnippetSubmitModel lpSnippetSubmitModel = new LPSnippetSubmitModel();
                        lpSnippetSubmitModel.id = "0";
                        lpSnippetSubmitModel.from = (LPUserModel) iRouter.getLiveRoom().getCurrentUser();
                        lpSnippetSubmitModel.isActive = true;
                        iRouter.getLiveRoom().getToolBoxVM().requestSnippetParticipate(lpSnippetSubmitModel);
                    }
                }
            }
        } else {
            // In an inactive session, a teacher with an empty original id opens a to-publish
            // window, but only after opening the tool. A teacher with an id stores the response
            // and requests the cached list, which the cache handler then completes.
            if (isTeacher) {
                if (TextUtils.isEmpty(pullResId)) {
                    if (isOpenSbb) {
                        SmallBlackboardWindow smallBlackboardWindow = initSmallBlackboardView(lpSnippetPullResModel.id);
                        smallBlackboardWindow.cursor = Utils.getLastUserNumber(lpSnippetPullResModel);
                        smallBlackboardWindows.add(smallBlackboardWindow);
                        smallBlackboardWindow.initStatus(lpSnippetPullResModel, SmallBlackboardStatus.TEACHER_TO_PUBLISH);
                    }
                } else {
                    // 保存数据,请求小黑板缓存数据
                    snippetPullResModel = lpSnippetPullResModel;
                    iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdateCache();
                }
            } else {
                // 请求小黑板缓存数据
                iRouter.getLiveRoom().getToolBoxVM().requestSnippetViewUpdateCache();
            }
        }
    }

    /**
     * Centres the default size. On a 1920x1080 container with a 1440x768 default, x is 240/1920 =
     * 0.125, y is 156/1080 ≈ 0.144, w is 0.75 and h ≈ 0.711.
     */
    private SmallBlackboardWindow initSmallBlackboardView(String layerId) {
        float w = defaultSbbWidth * 1.0f / getWidth();
        float h = defaultSbbHeight * 1.0f / getHeight();
        float x = (getWidth() - defaultSbbWidth) / 2f / getWidth();
        float y = ((getHeight() - defaultSbbHeight) / 2f / getHeight());
        return initSmallBlackboardView(false, layerId, x, y, w, h);
    }

    private SmallBlackboardWindow initSmallBlackboardView(boolean isLocal, String layerId, float x, float y, float width, float height) {
        // Fractions become pixel size and margins, with casts that truncate. The same params are
        // given to the window and to the layer.
        LayoutParams layoutParams = new LayoutParams((int) (getWidth() * width),
                (int) (getHeight() * height));
        layoutParams.topMargin = (int) (y * getHeight());
        layoutParams.leftMargin = (int) (x * getWidth());
        SmallBlackboardWindow smallBlackboardWindow = new SmallBlackboardWindow(getContext(), shapePaint, isLocal, true);
        smallBlackboardWindow.setCurrentLayer(layerId);
        smallBlackboardWindow.setWindowLayoutParams(layoutParams);
        smallBlackboardLayer.addWindow(smallBlackboardWindow, layoutParams);
        return smallBlackboardWindow;
    }

    private PPTWindow initPPTView(String docId, float x, float y, float width, float height) {
        LayoutParams lp = new LayoutParams(
                (int) (getWidth() * width), (int) (getHeight() * height));
        lp.topMargin = (int) (y * getHeight());
        lp.leftMargin = (int) (x * getWidth());

        // The window is queued before it joins the layer, so handlers iterating pptWindows can
        // already find it.
        PPTWindow pptWindow = new PPTWindow(getContext(), docId, shapePaint, iRouter.getLiveRoom().getCurrentUser().getType());
        pptWindow.setWindowLayoutParams(lp);
        pptWindows.add(pptWindow);
        documentLayer.addWindow(pptWindow, lp);
        return pptWindow;
    }

    private H5PPTWindow initH5PPTWindow(String docId, float x, float y, float width, float height) {
        LayoutParams lp = new LayoutParams(
                (int) (getWidth() * width), (int) (getHeight() * height));
        lp.topMargin = (int) (y * getHeight());
        lp.leftMargin = (int) (x * getWidth());

        // Not queued anywhere; the caller keeps it in h5PPTWindow.
        H5PPTWindow window = new H5PPTWindow(getContext());
        window.setDocId(docId);

        h5pptLayer.addWindow(window, lp);
        return window;
    }

    public void releaseFullVideoWindow() {
        // Acts only when the window is attached; a window without a parent is left as it is.
        if (fullVideoWindow != null && fullVideoWindow.getParentViewGroup() != null) {
            fullVideoWindow.getParentViewGroup().removeView(fullVideoWindow.getView());
            fullVideoWindow.onDestroy();
            fullVideoWindow = null;
        }
    }

    /**
     * Routes a non-main-camera stream by source. Media with video gets a floating window,
     * audio-only media shows the music icon and plays the audio, and media with both off hides the
     * icon and closes. Extra cameras and extra screen shares go to floating windows, and the main
     * screen share uses the single full-size window.
     */
    private void handleExtStream(IMediaModel lpMediaModel) {
        switch (lpMediaModel.getMediaSourceType()) {
            case Media:
                if (lpMediaModel.isAudioOn() || lpMediaModel.isVideoOn()) {
                    if (lpMediaModel.isVideoOn()) {
                        handleVideoWindow(lpMediaModel);
                    } else {
                        videoLayer.showMusicPlayIcon();
                        // 播放音频流
                        iRouter.getLiveRoom().getPlayer().playAudio(lpMediaModel.getMediaId());
                    }
                } else {
                    videoLayer.hideMusicPlayIcon();
                    handleVideoWindow(lpMediaModel);
                }
                break;
            case ExtCamera:
            case ExtScreenShare:
                // 处理音视频流渲染 视频
                handleVideoWindow(lpMediaModel);
                break;
            case MainScreenShare:
                // A main screen share with both tracks off releases the full window; audio alone
                // does nothing here.
                if (!lpMediaModel.isAudioOn() && !lpMediaModel.isVideoOn()) {
                    releaseFullVideoWindow();
                } else {
                    if (lpMediaModel.isVideoOn()) {
                        if (fullVideoWindow == null) {
                            fullVideoWindow = new VideoWindow(getContext());
                            fullVideoWindow.setMediaModel(lpMediaModel);
                            // One-on-one rooms hide the bottom bar and the award text; other
                            // templates keep the bar invisible but laid out.
                            if (iRouter.getLiveRoom().getSmallClassTemplateType()
                                    == LPConstants.SmallClassTemplateType.ONEONONE) {
                                fullVideoWindow.setBottomVisibility(View.GONE);
                                fullVideoWindow.setAwardTvVisibility(View.GONE);
                            } else {
                                fullVideoWindow.setBottomVisibility(View.INVISIBLE);
                            }
                            fullVideoWindow.moveTo(videoLayer);
                            fullVideoWindow.maximize();
                            fullVideoWindow.playRemoteStream();
                        } else {
                            fullVideoWindow.setMediaModel(lpMediaModel);
                            fullVideoWindow.playRemoteStream();
                            if (iRouter.getLiveRoom().getSmallClassTemplateType()
                                    == LPConstants.SmallClassTemplateType.ONEONONE) {
                                fullVideoWindow.setBottomVisibility(View.GONE);
                                fullVideoWindow.setAwardTvVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
        }
    }

    private void handleVideoWindow(IMediaModel lpMediaModel) {
        VideoContainerWindow targetWindow = null;
        // Finds the window that already shows this media id.
        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            String mediaId = videoContainerWindow.getVideoWindow().getMediaId();
            if (mediaId.equals(lpMediaModel.getMediaId())) {
                targetWindow = videoContainerWindow;
                break;
            }
        }
        if (lpMediaModel.isAudioOn() || lpMediaModel.isVideoOn()) {
            // Audio without video keeps an existing window and does not create one.
            if (lpMediaModel.isVideoOn()) {
                videoLayer.hideMusicPlayIcon();
                if (targetWindow != null) {
                    targetWindow.setMediaModel(lpMediaModel);
                    targetWindow.getVideoWindow().playRemoteStream();
                    if (iRouter.getLiveRoom().getSmallClassTemplateType()
                            == LPConstants.SmallClassTemplateType.ONEONONE) {
                        targetWindow.getVideoWindow().setBottomVisibility(View.GONE);
                        targetWindow.getVideoWindow().setAwardTvVisibility(View.GONE);
                    }
                } else {
                    VideoContainerWindow videoContainerWindow =
                            new VideoContainerWindow(getContext(), new VideoWindow(getContext()), true);
                    videoContainerWindow.setMediaModel(lpMediaModel);
                    if (iRouter.getLiveRoom().getSmallClassTemplateType()
                            == LPConstants.SmallClassTemplateType.ONEONONE) {
                        videoContainerWindow.getVideoWindow().setBottomVisibility(View.GONE);
                        videoContainerWindow.getVideoWindow().setAwardTvVisibility(View.GONE);
                    } else {
                        videoContainerWindow.getVideoWindow().setBottomVisibility(View.INVISIBLE);
                    }
                    // Added at full size; a later cached or incoming position update sizes and
                    // places it.
                    videoLayer.addWindow(videoContainerWindow, new LayoutParams(MATCH_PARENT, MATCH_PARENT));

                    // Any earlier playback of this stream is closed before starting, so the new
                    // window starts from a clean state.
                    videoContainerWindow.getVideoWindow().playRemoteStreamClose();
                    videoContainerWindow.getVideoWindow().playRemoteStream();
                    videoWindows.add(videoContainerWindow);

                    // A position that arrived before this window existed is applied now and then
                    // dropped from the cache.
                    if (cachedViewPositions.containsKey(lpMediaModel.getMediaId())) {
                        handleVideoWindowPosition(cachedViewPositions.get(lpMediaModel.getMediaId()));
                        cachedViewPositions.remove(lpMediaModel.getMediaId());
                    }
                }
            }
        } else if (targetWindow != null) {
            videoLayer.removeWindow(targetWindow);
            videoWindows.remove(targetWindow);
            targetWindow.getVideoWindow().playRemoteStreamClose();
            targetWindow.onDestroy();
        } else {
            // 没有对应视频窗口时直接关闭流
            iRouter.getLiveRoom().getPlayer().playAVClose(lpMediaModel.getMediaId());
        }
    }

    private void handleVideoWindowPosition(LPPlayerViewUpdateModel lpPlayerViewUpdateModel) {
        // Handles the update itself, and on the first call after setup also replays each other
        // entry in its list as a REPOSITION from the same sender.
        handleVideoWindowPosition(lpPlayerViewUpdateModel, false);
        //首次调用时同步其它视频窗口的位置
        if (!isFirstCalledHandleVideoWindowPosition) {
            isFirstCalledHandleVideoWindowPosition = true;
            for (LPPlayerViewUpdateModel.PlayerPosition playerPosition : lpPlayerViewUpdateModel.all) {
                // Entries whose id ends in "0", and the entry just handled, are skipped in the
                // replay.
                if (!(playerPosition.id.endsWith("0")) && !lpPlayerViewUpdateModel.id.equals(playerPosition.id)) {
                    LPPlayerViewUpdateModel lpPlayerPosition = new LPPlayerViewUpdateModel();
                    lpPlayerPosition.all = lpPlayerViewUpdateModel.all;
                    lpPlayerPosition.id = playerPosition.id;
                    lpPlayerPosition.action = LPConstants.LPPlayerAction.REPOSITION;
                    lpPlayerPosition.from = lpPlayerViewUpdateModel.from;
                    lpPlayerPosition.mediaId = playerPosition.mediaId;
                    handleVideoWindowPosition(lpPlayerPosition, false);
                }
            }

        }
    }

    /**
     * Applies one player-view action. When no window matches yet, the update is cached by media id
     * for handleVideoWindow to replay. Unless isGallery is set, the update's full list is then
     * stored as the shared position list.
     */
    private void handleVideoWindowPosition(LPPlayerViewUpdateModel lpPlayerViewUpdateModel, boolean isGallery) {
        if (lpPlayerViewUpdateModel.action == null) {
            LPLogger.e(TAG, "player_view_update: not found player_view_update action....");
            return;
        }

        switch (lpPlayerViewUpdateModel.action) {
            case NORMAL:
                // 视频恢复正常状态
                if (!normalVideoWindow(lpPlayerViewUpdateModel)) {
                    String mediaId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
                    cachedViewPositions.put(mediaId, lpPlayerViewUpdateModel);
                }
                break;
            case MAX:
                // 视频最大化
                if (!maximumVideoWindow(lpPlayerViewUpdateModel)) {
                    String mediaId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
                    cachedViewPositions.put(mediaId, lpPlayerViewUpdateModel);
                }
                break;
            case FULL:
                // 视频全屏
                if (!fulledVideoWindow(lpPlayerViewUpdateModel)) {
                    String mediaId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
                    cachedViewPositions.put(mediaId, lpPlayerViewUpdateModel);
                }
                break;
            case ADD:
            case REPOSITION:
                // The current user's own ADD or REPOSITION, or an update with an empty list,
                // returns early and leaves the stored list untouched.
                if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(lpPlayerViewUpdateModel.from) ||
                        lpPlayerViewUpdateModel.all == null ||
                        lpPlayerViewUpdateModel.all.size() == 0) {
                    // 防止自己的操作重置自己
                    return;
                }
                // 视频移动,缩放至新地址:宽高缩放、位置移动
                if (!repositionVideoWindow(lpPlayerViewUpdateModel)) {
                    String mediaId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
                    cachedViewPositions.put(mediaId, lpPlayerViewUpdateModel);
                }
                break;
            case STICK:
                // STICK follows the same rule; it only raises the window and never caches.
                if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(lpPlayerViewUpdateModel.from) ||
                        lpPlayerViewUpdateModel.all == null ||
                        lpPlayerViewUpdateModel.all.size() == 0) {
                    // 防止自己的操作重置自己
                    return;
                }
                // 视频置顶
                bringVideoToFront(lpPlayerViewUpdateModel.id);
                break;
            case REMOVE:
                // 视频删除
                removeVideoWindow(lpPlayerViewUpdateModel.id);
                break;
        }

        if (!isGallery) {
            // Stored even when the action found no window, so local move and close handlers edit
            // the latest list.
            iRouter.setObjectByKey(EventKey.AllPlayerViewList, lpPlayerViewUpdateModel.all);
        }
    }

    private void addSmallBlackboardView(LPDocViewUpdateModel model) {
        // Creates a window only for the element named by the update; the model is marked active
        // and the window opens in PUBLISH_TO_ALL state.
        for (LPDocViewElementModel lpDocViewElementModel : model.all) {
            if (lpDocViewElementModel.docId.equals(model.docId)) {
                SmallBlackboardWindow smallBlackboardWindow
                        = initSmallBlackboardView(true,
                        lpDocViewElementModel.docId, Float.parseFloat(lpDocViewElementModel.x),
                        Float.parseFloat(lpDocViewElementModel.y), Float.parseFloat(lpDocViewElementModel.width),
                        Float.parseFloat(lpDocViewElementModel.height));
                LPSnippetPullResModel lpSnippetPullResModel = new LPSnippetPullResModel();
                lpSnippetPullResModel.id = model.docId;
                lpSnippetPullResModel.isActive = true;
                smallBlackboardWindow.initStatus(lpSnippetPullResModel, SmallBlackboardStatus.PUBLISH_TO_ALL);
                if (lpDocViewElementModel.full == 1) {
                    smallBlackboardWindow.maxInFull();
                } else if (lpDocViewElementModel.max == 1) {
                    smallBlackboardWindow.maxInSync();
                }
                smallBlackboardWindows.add(smallBlackboardWindow);
                break;
            }
        }
    }

    private void removeAndDestroyBlackboardView(String docId) {
        // The iterator removes the first match; the window is destroyed without being removed from
        // the layer here.
        Iterator<SmallBlackboardWindow> iterator = smallBlackboardWindows.iterator();
        while (iterator.hasNext()) {
            SmallBlackboardWindow smallBlackboardWindow = iterator.next();
            LPLogger.d(TAG, "removeAndDestroyBlackboardView " + smallBlackboardWindow.getId() + ", toRemove=" + docId);
            if (docId.equals(smallBlackboardWindow.getId())) {
                iterator.remove();
                smallBlackboardWindow.onDestroy();
                break;
            }
        }
    }

    private void addPPTView(LPDocViewUpdateModel model) {
        // Only the element matching the update's doc id is built, with full screen taking
        // precedence over in-container maximize.
        for (LPDocViewElementModel lpDocViewElementModel : model.all) {
            if (lpDocViewElementModel.docId.equals(model.docId)) {
                PPTWindow pptWindow = initPPTView(lpDocViewElementModel.docId,
                        Float.parseFloat(lpDocViewElementModel.x),
                        Float.parseFloat(lpDocViewElementModel.y),
                        Float.parseFloat(lpDocViewElementModel.width),
                        Float.parseFloat(lpDocViewElementModel.height));
                if (lpDocViewElementModel.full == 1) {
                    pptWindow.maxInFull(true);
                } else if (lpDocViewElementModel.max == 1) {
                    pptWindow.maxInSync(true);
                }
                break;
            }
        }
    }

    private void removeAndDestroyPPTView(String docId) {
        for (PPTWindow pptWindow : pptWindows) {
            if (docId.equals(pptWindow.getDocId())) {
                // Maximized states are reset before removal so the window undoes its own maximize
                // changes first; then it is detached, dropped from the queue and destroyed.
                if (pptWindow.isMaxInSync()) {
                    pptWindow.resetInSync();
                }
                if (pptWindow.isMaxInFull()) {
                    pptWindow.resetInFull();
                }
                ViewGroup parentViewGroup = pptWindow.getParentViewGroup();
                if (parentViewGroup != null) {
                    parentViewGroup.removeView(pptWindow.getView());
                }
                pptWindows.remove(pptWindow);
                pptWindow.onDestroy();
                // The store button and course panel belong to a maximized document, so they go
                // with it, and the laser toolbar state is recomputed.
                removePPTStoreWindow();
                updateToolbarWindow();
                break;
            }
        }
    }

    private void sbbBringToFront(String docId) {
        // Raises every window with this id; there is no break.
        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
            if (docId.equals(smallBlackboardWindow.getId())) {
                smallBlackboardWindow.bringToForeground();
            }
        }
    }

    private void bringToFront(String docId) {
        for (PPTWindow pptWindow : pptWindows) {
            if (docId.equals(pptWindow.getDocId())) {
                pptWindow.bringToForeground();
            }
        }
    }

    private void sbbBackToNormal(String docId) {
        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
            if (docId.equals(smallBlackboardWindow.getId())) {
                // Only one maximize state is reset, in-container first.
                if (smallBlackboardWindow.isMaxInSync()) {
                    smallBlackboardWindow.resetInSync();
                } else if (smallBlackboardWindow.isMaxInFull()) {
                    smallBlackboardWindow.resetInFull();
                }
                removePPTStoreWindow();
                break;
            }
        }
    }

    private void backToNormal(String docId) {
        for (PPTWindow pptWindow : pptWindows) {
            if (docId.equals(pptWindow.getDocId())) {
                if (pptWindow.isMaxInSync()) {
                    pptWindow.resetInSync(true);
                } else if (pptWindow.isMaxInFull()) {
                    pptWindow.resetInFull(true);
                }
                removePPTStoreWindow();
                break;
            }
        }
    }

    private void sbbMaximumWindow(String docId) {
        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
            if (docId.equals(smallBlackboardWindow.getId())) {
                // Full screen is left before maximizing in the container; an already maximized
                // window is left alone.
                if (smallBlackboardWindow.isMaxInFull()) {
                    smallBlackboardWindow.resetInFull();
                }
                if (!smallBlackboardWindow.isMaxInSync()) {
                    smallBlackboardWindow.maxInSync();
                }
                break;
            }
        }
    }

    private void maximumWindow(String docId) {
        for (PPTWindow pptWindow : pptWindows) {
            if (docId.equals(pptWindow.getDocId())) {
                if (pptWindow.isMaxInFull()) {
                    pptWindow.resetInFull(true);
                }
                if (!pptWindow.isMaxInSync()) {
                    pptWindow.maxInSync(true);
                }
                break;
            }
        }
    }

    private void sbbFullscreenWindow(String docId) {
        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
            if (docId.equals(smallBlackboardWindow.getId())) {
                // Already full-screen windows are not maximized again.
                if (!smallBlackboardWindow.isMaxInFull()) {
                    smallBlackboardWindow.maxInFull();
                }
                break;
            }
        }
    }

    private void fullscreenWindow(String docId) {
        for (PPTWindow pptWindow : pptWindows) {
            if (docId.equals(pptWindow.getDocId())) {
                if (!pptWindow.isMaxInFull()) {
                    pptWindow.maxInFull(true);
                }
                break;
            }
        }
    }

    private void sbbRepositionWindow(LPDocViewUpdateModel model) {
        LPDocViewElementModel lpDocViewElementModel = null;
        // The element is looked up by doc id; a missing element ends the call without changes.
        for (LPDocViewElementModel vm : model.all) {
            if (model.docId.equals(vm.docId)) {
                lpDocViewElementModel = vm;
                break;
            }
        }
        if (lpDocViewElementModel == null) {
            return;
        }
        // Moves before scaling, converting fractions with rounding. An x of 0.1 on a 1280 px
        // container gives a left of 128 px.
        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
            if (lpDocViewElementModel.docId.equals(smallBlackboardWindow.getId())) {
                smallBlackboardWindow
                        .moveTo(Math.round(Float.parseFloat(lpDocViewElementModel.x) * getWidth()),
                                Math.round(Float.parseFloat(lpDocViewElementModel.y) * getHeight()));
                smallBlackboardWindow.scaleTo(
                        Math.round(Float.parseFloat(lpDocViewElementModel.width) * getWidth()),
                        Math.round(Float.parseFloat(lpDocViewElementModel.height) * getHeight()));
                break;
            }
        }
    }

    private void repositionWindow(LPDocViewUpdateModel model) {
        LPDocViewElementModel lpDocViewElementModel = null;
        for (LPDocViewElementModel vm : model.all) {
            if (model.docId.equals(vm.docId)) {
                lpDocViewElementModel = vm;
                break;
            }
        }
        if (lpDocViewElementModel == null) {
            return;
        }
        // Same conversion for PPT windows; only the first window with the doc id is moved.
        for (PPTWindow pptWindow : pptWindows) {
            if (lpDocViewElementModel.docId.equals(pptWindow.getDocId())) {
                pptWindow
                        .moveTo(Math.round(Float.parseFloat(lpDocViewElementModel.x) * getWidth()),
                                Math.round(Float.parseFloat(lpDocViewElementModel.y) * getHeight()));
                pptWindow.scaleTo(
                        Math.round(Float.parseFloat(lpDocViewElementModel.width) * getWidth()),
                        Math.round(Float.parseFloat(lpDocViewElementModel.height) * getHeight()));
                break;
            }
        }
    }

    private void showSbbWindowName(LPDocViewUpdateModel model) {
        LPDocViewElementModel lpDocViewElementModel = null;
        for (LPDocViewElementModel vm : model.all) {
            if (model.docId.equals(vm.docId)) {
                lpDocViewElementModel = vm;
                break;
            }
        }

        if (lpDocViewElementModel == null) {
            return;
        }
        // Passes the element, including its name field, to the matching window.
        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
            if (lpDocViewElementModel.docId.equals(smallBlackboardWindow.getId())) {
                smallBlackboardWindow.showWindowOwnerName(lpDocViewElementModel);
                break;
            }
        }
    }

    /**
     * Adds the floating window for a player view: skips streams already shown, colours it by
     * group, and places it from the matching list entry. Unlike handleVideoWindow, this path uses
     * a supplied VideoWindow and a high-quality remote stream.
     */
    private void addVideoWindow(PlayerViewActionModel playerViewActionModel) {
        if (iRouter == null) {
            return;
        }
        LPPlayerViewUpdateModel lpPlayerViewUpdateModel = playerViewActionModel.getLpPlayerViewUpdateModel();
        // 渲染窗口的渲染视图,已经初始化,添加到指定位置
        String mediaId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
        // An empty position list means nowhere to place the window, so nothing is added.
        if (lpPlayerViewUpdateModel.all.isEmpty()) {
            return;
        }
        boolean isExist = false;
        for (VideoContainerWindow videoWindow : videoWindows) {
            if (videoWindow.getVideoWindow().getMediaId().equals(mediaId)) {
                isExist = true;
                break;
            }
        }
        // One window per media id; a duplicate request is dropped.
        if (isExist) {
            // 该视频窗口已经存在
            return;
        }

        VideoWindow videoWindow = playerViewActionModel.getVideoContainerWindow();
        videoWindow.setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);

        // 获取数据,创建视频窗口
        VideoContainerWindow videoContainerWindow = new VideoContainerWindow(getContext(), videoWindow);

        List<LPGroupItem> groupList = iRouter.getLiveRoom().getOnlineUserVM().getGroupList();
        if (null != groupList && groupList.size() > 0) {
            for (LPGroupItem item : groupList) {
                // Group id 0 is skipped. For other groups, a member whose number matches the
                // event's user number gives its group colour to the window.
                if (item.id == 0) {
                    continue;
                }
                for (LPUserModel userModel : item.userModelList) {
                    if (TextUtils.equals(userModel.number, playerViewActionModel.userNum)) {
                        if (item.groupItemModel != null) {
                            videoContainerWindow.getVideoWindow().setGroupColor(item.groupItemModel.color);
                        }
                        break;
                    }
                }
            }
        }

        int targetPosition = -1;
        for (int i = 0; i < lpPlayerViewUpdateModel.all.size(); i++) {
            if (mediaId.equals(FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.all.get(i).id))) {
                targetPosition = i;
                break;
            }
        }
        // No list entry for this media id means no position, so the window is not added.
        if (targetPosition == -1) {
            return;
        }
        int width = Math.round(getWidth() * Float.parseFloat(lpPlayerViewUpdateModel.all.get(targetPosition).width));

        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            // One-on-one width is based on the drag layer width when it is set. Otherwise it uses
            // container width plus the video view width: 1000 + 280 px with a width of 0.25 gives
            // 320 px.
            width = dragLayerWidth == 0 ? Math.round((getWidth() + videoWindow.getView().getWidth()) * Float.parseFloat(lpPlayerViewUpdateModel.all.get(targetPosition).width)) : Math.round(dragLayerWidth * Float.parseFloat(lpPlayerViewUpdateModel.all.get(targetPosition).width));
        }

        int height = Math.round(getHeight() * Float.parseFloat(lpPlayerViewUpdateModel.all.get(targetPosition).height));

        LayoutParams lp = new LayoutParams(width, height);
        lp.leftMargin = Math.round(getWidth() * Float.parseFloat(lpPlayerViewUpdateModel.all.get(targetPosition).x));
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            // One-on-one rooms apply the same widened base to the left margin.
            lp.leftMargin = Math.round((getWidth() + videoWindow.getView().getWidth()) * Float.parseFloat(lpPlayerViewUpdateModel.all.get(targetPosition).x));
        }

        lp.topMargin = Math.round(getHeight() * Float.parseFloat(lpPlayerViewUpdateModel.all.get(targetPosition).y));

        // Queued before bringVideoToFront so the raise can find it, then added to the layer.
        videoWindows.add(videoContainerWindow);
        bringVideoToFront(lpPlayerViewUpdateModel.id);
        videoLayer.addWindow(videoContainerWindow, lp);

        // Maximize and full-screen flags from the entry are applied after the window is in the
        // layer.
        if (lpPlayerViewUpdateModel.all.get(targetPosition).max == 1) {
            maximumVideoWindow(lpPlayerViewUpdateModel);
        }

        if (lpPlayerViewUpdateModel.all.get(targetPosition).full == 1) {
            fulledVideoWindow(lpPlayerViewUpdateModel);
        }
    }

    private void removeVideoWindow(String id) {
        // The id is converted to a media id before matching; only the first matching window is
        // reset, removed and announced.
        String userId = FECompatUtil.getMediaIdFromFEUserId(id);
        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            VideoWindow videoWindow = videoContainerWindow.getVideoWindow();
            if (userId.equals(videoWindow.getMediaId())) {
                if (videoContainerWindow.isMaxInFull()) {
                    videoContainerWindow.resetInFull();
                }
                videoLayer.removeWindow(videoContainerWindow);
                videoWindows.remove(videoContainerWindow);
                iRouter.getSubjectByKey(EventKey.PlayerViewRemove).onNext(videoWindow);
                break;
            }
        }
    }

    /**
     * Raises the window with this media id and moves media overlay to it. Every other window that
     * had overlay loses it, and an unknown id changes nothing.
     */
    private void bringVideoToFront(String id) {
        String userId = FECompatUtil.getMediaIdFromFEUserId(id);
        boolean hadFound = false;
        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            VideoWindow videoWindow = videoContainerWindow.getVideoWindow();
            if (videoWindow.getMediaId().equals(userId)) {
                hadFound = true;
                break;
            }
        }
        if (!hadFound) {
            return;
        }
        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            VideoWindow videoWindow = videoContainerWindow.getVideoWindow();
            if (userId.equals(videoWindow.getMediaId()) && !videoWindow.isDestroyed()) {
                videoContainerWindow.bringToForeground();
                if (!videoContainerWindow.getVideoWindow().isOverlay()) {
                    videoWindow.setZOrderMediaOverlay(true);
                }
            } else {
                if (videoContainerWindow.getVideoWindow().isOverlay()) {
                    videoWindow.setZOrderMediaOverlay(false);
                }
            }
        }

    }

    /**
     * No break, so if several entries share the id, the last one wins; null when none match.
     */
    private LPPlayerViewUpdateModel.PlayerPosition getCurrentUpdatedPosition(LPPlayerViewUpdateModel model) {
        LPPlayerViewUpdateModel.PlayerPosition currentUpdatedPositionModel = null;
        for (LPPlayerViewUpdateModel.PlayerPosition playPositionModel : model.all) {
            if (playPositionModel.id.equals(model.id)) {
                currentUpdatedPositionModel = playPositionModel;
            }
        }
        return currentUpdatedPositionModel;
    }

    /**
     * First brings the window's full and max flags in line with the entry, then moves and scales
     * it and raises it. It returns false when the entry or the window is missing, so the caller
     * can cache the update.
     */
    private boolean repositionVideoWindow(LPPlayerViewUpdateModel lpPlayerViewUpdateModel) {
        LPPlayerViewUpdateModel.PlayerPosition positionModel = getCurrentUpdatedPosition(lpPlayerViewUpdateModel);
        if (positionModel == null) {
            return false;
        }
        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            String userId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
            VideoWindow videoWindow = videoContainerWindow.getVideoWindow();
            if (userId.equals(videoWindow.getMediaId()) && !videoWindow.isDestroyed()) {

                if (videoContainerWindow.isMaxInFull() && positionModel.full == 0) {
                    videoContainerWindow.resetInFull();
                } else if (!videoContainerWindow.isMaxInFull() && positionModel.full == 1) {
                    videoContainerWindow.maxInFull();
                }

                if (videoContainerWindow.isMaxInSync() && positionModel.max == 0) {
                    videoContainerWindow.resetInSync();
                } else if (!videoContainerWindow.isMaxInSync() && positionModel.max == 1) {
                    videoContainerWindow.maxInSync();
                }

                videoContainerWindow.moveTo(
                        Math.round(getWidth() * Float.parseFloat(positionModel.x)),
                        Math.round(getHeight() * Float.parseFloat(positionModel.y)));
                videoContainerWindow.scaleTo(
                        Math.round(getWidth() * Float.parseFloat(positionModel.width)),
                        Math.round(getHeight() * Float.parseFloat(positionModel.height)));

                bringVideoToFront(lpPlayerViewUpdateModel.id);

                return true;
            }
        }
        return false;
    }

    /**
     * Leaves full screen and maximize, applies the entry's geometry, and maximizes again if the
     * entry's max is 1. It returns false when the entry or window is missing.
     */
    private boolean normalVideoWindow(LPPlayerViewUpdateModel lpPlayerViewUpdateModel) {
        LPPlayerViewUpdateModel.PlayerPosition currentUpdatedPosition = getCurrentUpdatedPosition(lpPlayerViewUpdateModel);

        if (currentUpdatedPosition == null) {
            return false;
        }
        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            String userId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
            VideoWindow videoWindow = videoContainerWindow.getVideoWindow();
            if (userId.equals(videoWindow.getMediaId()) && !videoWindow.isDestroyed()) {

                if (videoContainerWindow.isMaxInFull()) {
                    videoContainerWindow.resetInFull();
                }

                if (videoContainerWindow.isMaxInSync()) {
                    videoContainerWindow.resetInSync();
                }

                videoContainerWindow.moveTo(
                        Math.round(getWidth() * Float.parseFloat(currentUpdatedPosition.x)),
                        Math.round(getHeight() * Float.parseFloat(currentUpdatedPosition.y)));
                videoContainerWindow.scaleTo(
                        Math.round(getWidth() * Float.parseFloat(currentUpdatedPosition.width)),
                        Math.round(getHeight() * Float.parseFloat(currentUpdatedPosition.height)));

                if (currentUpdatedPosition.max == 1) {
                    maximumVideoWindow(lpPlayerViewUpdateModel);
                } else {
                    bringVideoToFront(lpPlayerViewUpdateModel.id);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Leaves in-container maximize, raises the window, then makes it full screen. The entry only
     * has to exist; its geometry is not applied.
     */
    private boolean fulledVideoWindow(LPPlayerViewUpdateModel lpPlayerViewUpdateModel) {
        LPPlayerViewUpdateModel.PlayerPosition currentUpdatedPosition = getCurrentUpdatedPosition(lpPlayerViewUpdateModel);

        if (currentUpdatedPosition == null) {
            return false;
        }

        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            String userId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
            VideoWindow videoWindow = videoContainerWindow.getVideoWindow();
            if (userId.equals(videoWindow.getMediaId()) && !videoWindow.isDestroyed()) {

                // 视频全屏
                if (videoContainerWindow.isMaxInSync()) {
                    videoContainerWindow.resetInSync();
                }
                bringVideoToFront(lpPlayerViewUpdateModel.id);

                videoContainerWindow.maxInFull();
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves full screen, raises the window and maximizes it inside the container. A missing entry
     * or window returns false for caching.
     */
    private boolean maximumVideoWindow(LPPlayerViewUpdateModel lpPlayerViewUpdateModel) {
        LPPlayerViewUpdateModel.PlayerPosition currentUpdatedPosition = getCurrentUpdatedPosition(lpPlayerViewUpdateModel);

        if (currentUpdatedPosition == null) {
            return false;
        }
        for (VideoContainerWindow videoContainerWindow : videoWindows) {
            String userId = FECompatUtil.getMediaIdFromFEUserId(lpPlayerViewUpdateModel.id);
            VideoWindow videoWindow = videoContainerWindow.getVideoWindow();
            if (userId.equals(videoWindow.getMediaId()) && !videoWindow.isDestroyed()) {

                if (videoContainerWindow.isMaxInFull()) {
                    videoContainerWindow.resetInFull();
                }
                bringVideoToFront(lpPlayerViewUpdateModel.id);
                videoContainerWindow.maxInSync();
                return true;
            }
        }
        return false;
    }

    /**
     * Removes whichever of the two views is attached; the objects are kept for reuse.
     */
    private void removePPTStoreWindow() {
        if (pptStoreBtn != null && pptStoreBtn.getParent() != null) {
            ((ViewGroup) pptStoreBtn.getParent()).removeView(pptStoreBtn);
        }
        if (courseSwitchWindow != null && courseSwitchWindow.getParentViewGroup() != null) {
            courseSwitchWindow.getParentViewGroup().removeView(courseSwitchWindow.getView());
        }
    }

    /**
     * On first use it builds the button and course panel and wires a click that toggles the panel.
     * Later calls only sync the button's look with whether the panel is shown.
     */
    private void openPPTStoreBtn() {
        if (pptStoreBtn == null) {
            pptStoreBtn = new ImageView(getContext());
            pptStoreBtn.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_interactive_open_ppt_store));
            LayoutParams pptStoreLp =
                    new LayoutParams(DisplayUtils.dip2px(getContext(), 34),
                            DisplayUtils.dip2px(getContext(), 64));
            // The button hugs the left edge, vertically centred; the panel is 140 dp wide with 20
            // dp margins top and bottom.
            pptStoreLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            pptStoreBtn.setLayoutParams(pptStoreLp);
            pptStoreBtn.setTag("open");

            LayoutParams courseSwitchLp =
                    new LayoutParams(DisplayUtils.dip2px(getContext(), 140),
                            MATCH_PARENT);
            courseSwitchLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            courseSwitchLp.topMargin = DisplayUtils.dip2px(getContext(), 20);
            courseSwitchLp.bottomMargin = DisplayUtils.dip2px(getContext(), 20);
            courseSwitchWindow = new CourseSwitchWindow(getContext());
            courseSwitchWindow.isMaximumWindow();
            // Opening adds the panel above other children and switches the button to "close";
            // clicking again removes it and switches back.
            pptStoreBtn.setOnClickListener(v -> {
                if (courseSwitchWindow.getParentViewGroup() == null) {
                    addView(courseSwitchWindow.getView(), courseSwitchLp);
                    courseSwitchWindow.getView().bringToFront();
                    switchPPTStoreBtn("close");
                } else {
                    courseSwitchWindow.getParentViewGroup().removeView(courseSwitchWindow.getView());
                    switchPPTStoreBtn("open");
                }
            });
        } else {
            if (courseSwitchWindow == null) {
                return;
            }
            if (courseSwitchWindow.getParentViewGroup() == null) {
                switchPPTStoreBtn("open");
            } else {
                switchPPTStoreBtn("close");
            }
        }
    }

    /**
     * Does nothing when the tag already matches. Otherwise it detaches the button, restyles it,
     * and adds it back as the last child, so it draws above the panel.
     */
    private void switchPPTStoreBtn(String flag) {
        if (pptStoreBtn != null) {
            if (flag.equals(pptStoreBtn.getTag())) {
                return;
            }
            if (pptStoreBtn.getParent() != null && pptStoreBtn.getParent() instanceof ViewGroup) {
                ((ViewGroup) pptStoreBtn.getParent()).removeView(pptStoreBtn);
            }
            LayoutParams pptStoreLp;
            if ("close".equals(flag)) {
                pptStoreBtn.setImageDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_interactive_close_ppt_store));
                pptStoreLp =
                        new LayoutParams(DisplayUtils.dip2px(getContext(), 20),
                                DisplayUtils.dip2px(getContext(), 60));
                pptStoreLp.gravity = Gravity.CENTER_VERTICAL;
                // The 120 dp left margin places the close button over the right part of the 140 dp
                // panel.
                pptStoreLp.leftMargin = DisplayUtils.dip2px(getContext(), 120);
                pptStoreBtn.setLayoutParams(pptStoreLp);
            } else if ("open".equals(flag)) {
                pptStoreBtn.setImageDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_interactive_open_ppt_store));
                pptStoreLp =
                        new LayoutParams(DisplayUtils.dip2px(getContext(), 34),
                                DisplayUtils.dip2px(getContext(), 60));
                pptStoreLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                pptStoreBtn.setLayoutParams(pptStoreLp);
            }
            pptStoreBtn.setTag(flag);
            addView(pptStoreBtn);
        }
    }

    private void showBlackboardPage(float scrollTop) {
        // Forwards the blackboard scroll offset so listeners can show the current page.
        iRouter.getSubjectByKey(EventKey.ReminderBlackboardPage).onNext(scrollTop);
    }

    public void addWindow(View view, LayoutParams params) {
        addView(view, params);
    }

    public ILayer getDocumentLayer() {
        return documentLayer;
    }

    public ConcurrentLinkedQueue<PPTWindow> getPPTWindows() {
        return pptWindows;
    }

    public BlackboardListener getBlackboardLayer() {
        return (BlackboardListener) blackboardLayer;
    }

    /**
     * The detector only observes; returning the superclass result keeps normal dispatch to child
     * windows.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Teardown: disposes subscriptions first so no handler runs on half-destroyed state, clears
     * the background load, then destroys the laser layer and the PPT, video, blackboard, small
     * blackboard, toolbox and browser windows. The router is nulled partway, and later steps do
     * not read it.
     */
    public void onDestroy() {
        LPRxUtils.dispose(subscriptionOfDocDel);
        LPRxUtils.dispose(subscriptionOfSelectMode);
        LPRxUtils.dispose(subscriptionOfDrawLineMode);

        disposables.clear();
        // Clears the Glide request through the application context, using the target kept from
        // initWhiteboardBackground.
        Glide.with(getContext().getApplicationContext()).clear(simpleTarget);
        if (laserShapeLayer != null) {
            laserShapeLayer.onDestroy();
        }
        laserShapeLayer = null;
        if (pptWindows != null) {
            for (PPTWindow pptWindow : pptWindows) {
                pptWindow.onDestroy();
            }
            pptWindows.clear();
        }
        clearVideoWindows();
        releaseFullVideoWindow();
        iRouter = null;
        gestureDetector = null;
        if (documentLayer != null) {
            ((DocumentLayer) documentLayer).onDestroy();
        }
        documentLayer = null;
        videoLayer = null;
        if (blackboardLayer != null) {
            ((BlackboardLayer) blackboardLayer).onDestroy();
        }
        blackboardLayer = null;
        courseSwitchWindow = null;
        if (h5PPTWindow != null) {
            h5pptLayer.removeWindow(h5PPTWindow);
        }
        h5PPTWindow = null;
        if (smallBlackboardWindows != null) {
            for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
                smallBlackboardWindow.onDestroy();
            }
            smallBlackboardWindows.clear();

        }
        if (sbbAllUserSet != null) {
            sbbAllUserSet.clear();
        }

        destroyTeacherTimer();
        destroyStudentTimer();
        destroyTeacherAnswerer();
        destroyStudentAnswerer();
        // Closing the responder window goes through the same helper a teacher uses to hide it.
        showResponderWindow(false);

        if (browserWindows != null) {
            browserWindows.clear();
        }

        if (pptWindowForSecondTemplate != null) {
            pptWindowForSecondTemplate.onDestroy();
        }

        // Reset so the next setRouter replays positions again on its first update.
        isFirstCalledHandleVideoWindowPosition = false;
    }

    private void clearVideoWindows() {
        if (videoWindows != null) {
            // Each window is destroyed without being removed from the layer, and the queue is
            // emptied.
            for (VideoContainerWindow videoContainerWindow : videoWindows) {
                videoContainerWindow.onDestroy();
            }
            videoWindows.clear();
        }
    }

    /**
     * true creates one centred 480x240 dp window if none exists; false removes and destroys it.
     */
    private void showResponderWindow(boolean isShow) {
        if (isShow) {
            if (responderWindow == null) {
                LayoutParams lp = new LayoutParams(DisplayUtils.dip2px(getContext(), 480),
                        DisplayUtils.dip2px(getContext(), 240));
                lp.gravity = Gravity.CENTER;
                responderWindow = new ResponderWindow(getContext());
                toolBoxLayer.addWindow(responderWindow, lp);
            }
        } else {
            if (responderWindow != null) {
                toolBoxLayer.removeWindow(responderWindow);
                responderWindow.onDestroy();
                responderWindow = null;
            }
        }
    }

    /**
     * Reuses one inflated tip view, re-adding it to the toolbox centre, and counts down once per
     * second.
     */
    private void showResponderPrepare(int param) {
        if (responderPrepareView == null) {
            responderPrepareView =
                    LayoutInflater.from(getContext()).inflate(R.layout.layout_responder_student_prepare_tip, null);
        }
        if (responderPrepareView.getParent() != null) {
            ((FrameLayout) toolBoxLayer).removeView(responderPrepareView);
        }

        LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT,
                WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ((FrameLayout) toolBoxLayer).addView(responderPrepareView, layoutParams);

        // Ticks 0 through param, param + 1 in all, and the text shows param minus the tick. With
        // param 3 it reads 3, 2, 1, 0, and on the last tick the tip is removed and the button
        // shown.
        responderIntervalDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(param + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong == param) {
                        ((FrameLayout) toolBoxLayer).removeView(responderPrepareView);
                        showResponderButton();
                    }
                    QueryPlus.with(responderPrepareView).id(R.id.responder_student_counting_down)
                            .text(String.valueOf(param - aLong));
                });
        disposables.add(responderIntervalDisposable);
    }

    /**
     * Shows the rob button at a random spot, accepts one submit per click burst, and moves the
     * button every two seconds until it is clicked or cancelled.
     */
    private void showResponderButton() {
        if (responderRobButton == null) {
            responderRobButton = new ResponderRobButton(getContext());
            responderRobButton.setDefaultSize(80);
        }

        if (responderRobButton.getParent() == null) {
            // The random margins keep an 80 dp button inside the layer: on a 1000 px wide layer
            // with an 80 dp button of 240 px, leftMargin is chosen from 0 to 759.
            int size = DisplayUtils.dip2px(getContext(), 80);
            LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);

            Random ra = new Random();
            FrameLayout layer = (FrameLayout) toolBoxLayer;

            // A layer not yet laid out reports width 0, so placement waits for a post.
            if (layer.getWidth() == 0) {//父布局宽度初始为0 post后再获取
                post(() -> {
                    layoutParams.leftMargin = ra.nextInt(layer.getWidth() - size);
                    layoutParams.topMargin = ra.nextInt(layer.getHeight() - size);
                    ((FrameLayout) toolBoxLayer).addView(responderRobButton, layoutParams);
                });
            } else {
                layoutParams.leftMargin = ra.nextInt(layer.getWidth() - size);
                layoutParams.topMargin = ra.nextInt(layer.getHeight() - size);
                ((FrameLayout) toolBoxLayer).addView(responderRobButton, layoutParams);
            }
        }

        responderRobButton.changeRobButtonStatus(ResponderRobButton.RobButtonState.NORMAL);
        // throttleFirst drops repeat clicks within one second. A click submits participation,
        // disables the button and stops the movement timer.
        disposables.add(RxView.clicks(responderRobButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            responderRobButton.changeRobButtonStatus(ResponderRobButton.RobButtonState.READY_TO_SUBMIT);
            responderRobButton.setClickable(false);
            iRouter.getLiveRoom().getToolBoxVM().requestAnswerRacerParticipate(iRouter.getLiveRoom().getCurrentUser());
            RxUtil.dispose(responderButtonDisposable);
        }));
        // First move after two seconds, then every two seconds; the timer disposes itself if the
        // button field is null.
        responderButtonDisposable = Observable.interval(2, 2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (responderRobButton == null) {
                RxUtil.dispose(responderButtonDisposable);
            } else {
                responderRobButton.changePositionRandom((FrameLayout) toolBoxLayer);
            }
        });
        disposables.add(responderButtonDisposable);
    }

    /**
     * Stops the countdown and movement and removes the tip; the button itself is left for callers
     * to remove.
     */
    private void cancelResponder() {
        if (responderPrepareView != null && responderPrepareView.getParent() != null) {
            ((FrameLayout) toolBoxLayer).removeView(responderPrepareView);
        }
        LPRxUtils.dispose(responderIntervalDisposable);
        RxUtil.dispose(responderButtonDisposable);
    }

    /**
     * Teachers and assistants see the laser tool only while no PPT window is maximized, in the
     * container or full screen.
     */
    private void updateToolbarWindow() {
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            return;
        }

        if (pptWindows == null) {
            return;
        }
        for (PPTWindow window : pptWindows) {
            if (window.isMaxInFull() || window.isMaxInSync()) {
                iRouter.getSubjectByKey(EventKey.LaserShowState).onNext(false);
                return;
            }
        }
        iRouter.getSubjectByKey(EventKey.LaserShowState).onNext(true);
    }

    private void addPPTViewForSecondTemplate() {
        // The fixed window shows doc "0" and is added to the document layer with that layer's
        // default placement.
        pptWindowForSecondTemplate = new PPTWindowForSecondTemplate(getContext(), "0", shapePaint, iRouter.getLiveRoom().getCurrentUser().getType());
        documentLayer.addWindow(pptWindowForSecondTemplate);
    }

    /**
     * Read by addVideoWindow for one-on-one sizing; zero falls back to the container-based
     * formula.
     */
    public void setDragLayerWidth(int dragLayerWidth) {
        this.dragLayerWidth = dragLayerWidth;
    }

    /**
     * Clears text-edit boundaries on every drawing surface: PPT pages are redrawn, then the
     * whiteboard and each small blackboard clear theirs.
     */
    public void invalidateTextBoundary() {
        for (PPTWindow pptWindow : getPPTWindows()) {
            pptWindow.getPPTView().invalidateCurrentPage();
        }
        ((WhiteboardView) getBlackboardLayer().getBlackImageWindow().getWhiteboardView()).invalidateTextBoundary();
        for (SmallBlackboardWindow smallBlackboardWindow : smallBlackboardWindows) {
            smallBlackboardWindow.invalidateTextBoundary();
        }
    }
}
