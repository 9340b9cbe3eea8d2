/*
 * Shows an HTML5 courseware document in a titled, movable window and relays messages between its
 * embedded web view and the live room. The constructor runs initView and then init, and init
 * subscribes to courseware broadcasts (live and cached), forwarding each into the page, and to the
 * student control-authorization stream that toggles the touch mask. Messages from the page come
 * back through send via the callback interface, and onPageLoadFinish asks for cached broadcasts
 * once the page has loaded. setDocId loads the page after construction, and onDestroy disposes
 * both subscriptions.
 */
package com.baijiayun.groupclassui.window.ppt.h5ppt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.FullScreenLayer;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@Deprecated
public class H5PPTWindow extends BaseTitledWindow implements H5PPTEventCallback {

    /**
     * Subscription to incoming courseware broadcasts; kept so onDestroy can dispose it.
     */
    private Disposable disposableOfMessageRev;

    private LPH5CoursewareView coursewareView;

    private H5CoursewareVM coursewareVM;

    private Disposable disposableOfPPTAuth;
    /**
     * Created only for users who are neither teacher nor assistant, so it stays null for those
     * roles; the authorization handler checks for that.
     */
    private MaskView maskView;

    private String docId;

    /**
     * Starts empty, so the title set in initView is blank until setDocId finds the document and
     * replaces it.
     */
    private String docName = "";


    public H5PPTWindow(Context context) {
        super(context);
        initView();
        init();
    }

    private void init() {
        coursewareVM = iRouter.getLiveRoom().getH5CoursewareVM();
        // Live and cached broadcasts share one handler; entries whose value is null are skipped,
        // and the rest go to callJS as text, which must parse as a JSON object or it is dropped
        // there.
        disposableOfMessageRev = coursewareVM.getObservableOfCoursewareBroadcastReceive()
                .mergeWith(coursewareVM.getObservableOfCoursewareBroadcastCacheReceive())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.value != null) {
                        coursewareView.callJS(model.value.toString());
                    }
                });
        // Only students react; the emitted collection lists users granted control. If it holds the
        // current user's number the mask is hidden so touches reach the page, otherwise it is
        // shown. For example, with a list of A and B, user B gets the mask removed and user C
        // keeps it.
        disposableOfPPTAuth = iRouter.getLiveRoom().getDocListVM().getPublishSubjectOfStudentPPTAuth()
                .filter(integers -> iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integers -> {
                    if (maskView != null) {
                        maskView.setVisibility(integers.contains(iRouter.getLiveRoom().getCurrentUser().getNumber()) ? View.GONE : View.VISIBLE);
                    }
                });
        // Move and scale events are broadcast only by teacher or assistant and only while the
        // window is not on the full-screen layer; the tuple carries docId and the new relative
        // position or size, flagged as an H5 document.
        setOnWindowRepositionListener(new BaseWindow.OnWindowRepositionListener() {
            @Override
            public void onWindowMove(int parentRelateX, int parentRelateY) {
                if (!(getParentViewGroup() instanceof FullScreenLayer)
                        && iRouter.getLiveRoom().isTeacherOrAssistant()) {
                    PPTWindow.Tuple tuple = new PPTWindow.Tuple("move", docId, parentRelateX, parentRelateY);
                    tuple.isH5PPT = true;
                    iRouter.getSubjectByKey(EventKey.RepositionPPTWindow).onNext(tuple);
                }
            }

            @Override
            public void OnWindowScale(int parentRelateWidth, int parentRelateHeight) {
                if (!(getParentViewGroup() instanceof FullScreenLayer)
                        && iRouter.getLiveRoom().isTeacherOrAssistant()) {
                    PPTWindow.Tuple tuple = new PPTWindow.Tuple("scale", docId, parentRelateWidth, parentRelateHeight);
                    tuple.isH5PPT = true;
                    iRouter.getSubjectByKey(EventKey.RepositionPPTWindow).onNext(tuple);
                }
            }
        });
    }

    private void initView() {
        // Non-teacher users lose the close and maximize buttons; for teacher or assistant, close
        // emits a close request tuple carrying docId.
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivClose.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
        } else {
            ivClose.setOnClickListener(view ->
                    iRouter.getSubjectByKey(EventKey.ClosePPTWindow)
                            .onNext(new PPTWindow.Tuple(docId, true)));

        }
        tvTitle.setText(docName);
    }

    @Override
    protected void onCreateFooterView(Context context) {
    }

    @Override
    protected void onCreateContentView(Context context) {
        // The courseware view is created once and reused if this runs again, so the callback is
        // set only at creation.
        if (coursewareView == null) {
            coursewareView = new LPH5CoursewareView(context);
            coursewareView.setCallback(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rlContentContainer.addView(coursewareView, params);
        // Added after the courseware view, so the mask sits on top of it.
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            // students get a touch-swallowing overlay until granted PPT control
            maskView = new MaskView(context);
            rlContentContainer.addView(maskView, params);
        }
    }

    /**
     * Students lose the max buttons again after the super call, so their final visibility is
     * decided here.
     */
    public void resetInFull(boolean isOperateOrder) {
        setReceiveOrder(isOperateOrder);
        super.resetInFull();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    public void resetInSync(boolean isOperateOrder) {
        setReceiveOrder(isOperateOrder);
        super.resetInSync();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    /**
     * Only the full-screen button is hidden for students here; the sync button keeps whatever the
     * super call left.
     */
    public void maxInFull(boolean isOperateOrder) {
        setReceiveOrder(isOperateOrder);
        super.maxInFull();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    public void maxInSync(boolean isOperateOrder) {
        setReceiveOrder(isOperateOrder);
        super.maxInSync();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateTopView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_top, rlTitleContainer);
    }

    private class MaskView extends View {

        public MaskView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consuming every touch keeps all input from the web view underneath while the mask is
            // visible.
            return true;
        }
    }


    @Override
    public void onPageLoadFinish() {
        if (coursewareVM == null) {
            return;
        }
        // Once the page is ready, the cached broadcasts are requested so it catches up; they
        // arrive through the subscription set up in init.
        coursewareVM.requestCoursewareBroadcastCache();
    }

    @Override
    public void onPageLoadError(int i, String s) {

    }

    @Override
    public void send(String msg) {
        if (coursewareVM == null) {
            return;
        }
        // A null result means sent; codes -26 and -27 each show their own toast, and any other
        // error code is ignored.
        LPError lpError = coursewareVM.sendH5CoursewareBroadcast(msg);
        if (lpError != null) {
            if (lpError.getCode() == -26) {
                showToastMessage("消息体过长");
            } else if (lpError.getCode() == -27) {
                showToastMessage("发送消息过于频繁");
            }
        }
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
        // docId is stored even when the lookup fails, in which case nothing loads and the title is
        // unchanged. The page URL appends the id as a query, e.g. url "/doc/index.html" with id
        // "12" gives "/doc/index.html?id=12".
        LPDocumentModel docInfoByDocId = coursewareVM.getDocInfoByDocId(docId);
        if (docInfoByDocId != null) {
            coursewareView.loadUrl(docInfoByDocId.url + "?id=" + docId);
            this.docName = docInfoByDocId.name;
            if (tvTitle != null) {
                tvTitle.setText(docName);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are disposed before the super teardown so no handler calls into the
        // view afterwards.
        RxUtil.dispose(disposableOfMessageRev);
        RxUtil.dispose(disposableOfPPTAuth);
        super.onDestroy();
    }
}
