/*
 * Shows one document in a titled window built on a PPTView and keeps the view's drawing settings
 * in step with a shared ShapePaint, both once when the view attaches and through the listener
 * methods afterwards. User actions are sent to the router as events keyed by EventKey: close,
 * bring to front, move, scale, background tap and text-shape edit. Page callbacks from the view
 * update currentPage and hasPageCountChangeCallback, and updatePageInfo then sets
 * shouldHidePageView, which setPPTAuthView reads when it decides whether to show the page buttons.
 * Students get a fixed, untouchable window. Teachers and assistants can close, move and scale it,
 * and those changes are reported.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.dialog.ProPPTErrorDialog;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.FullScreenLayer;
import com.baijiayun.groupclassui.window.BaseFixedRatioTitledWindow;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

/**
 * ppt窗口
 */

public class PPTWindow extends BaseFixedRatioTitledWindow implements ShapePaint.IShapePaintListener {

    /**
     * Values for Tuple.action on RepositionPPTWindow events, so receivers can tell a move from a
     * scale.
     */
    public static final String INTERACTIVE_CLASS_PPT_WINDOW_MOVE = "move";
    public static final String INTERACTIVE_CLASS_PPT_WINDOW_SCALE = "scale";

    private String docId;
    private PPTView pptView;
    /**
     * Stays empty when no entry in the doc list has a docId equal to this window's docId.
     */
    private String docName = "";

    private TextView pptPage;
    private ImageView ivPrevPage;
    private ImageView ivNextPage;
    private ImageView ivPPTAuth;
    private ImageView mWindowPptRemarks;
    /**
     * Holds the state the remarks button last applied. The click handler applies the opposite
     * state first and only then flips this flag.
     */
    private boolean mRemarksEnable = true;
    private Context mContext;
    /**
     * Holds model.page from the last page-change callback. updatePageInfo shows it plus one.
     */
    private int currentPage = 1;
    /**
     * Written only by updatePageInfo and read by setPPTAuthView, so the page buttons hide together
     * with the page label.
     */
    private boolean shouldHidePageView;
    /**
     * Set by the first H5 page-count callback and never cleared. Until then an H5 document keeps
     * its page label hidden.
     */
    private boolean hasPageCountChangeCallback;
    private LPConstants.LPUserType mUserType;
    /**
     * Built on the first load timeout and reused for later ones, so its description keeps the
     * first error message.
     */
    private ProPPTErrorDialog pptErrorDialog;

    private ShapePaint shapePaint;

    /**
     * Payload for router events, and which fields are filled depends on the constructor. A close
     * sends only docId. A reposition sends action and docId, and it stores the window x and y in
     * width and height.
     */
    public static class Tuple {
        public String action;
        public String docId;
        public int width;
        public int height;
        public boolean isH5PPT;

        public Tuple(String docId) {
            this(docId, false);
        }

        public Tuple(String docId, boolean isH5PPT) {
            this.docId = docId;
            this.isH5PPT = isH5PPT;
        }

        public Tuple(String action, String docId, int width, int height) {
            this.action = action;
            this.docId = docId;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The listener is registered before initialisation. initPPTDoc and initRemarks dereference
     * pptView, the footer views and iRouter, so those must already be set when they run.
     */
    public PPTWindow(Context context, String docId, ShapePaint shapePaint, LPConstants.LPUserType mUserType) {
        super(context);
        this.docId = docId;
        this.shapePaint = shapePaint;
        this.mUserType = mUserType;
        this.mContext = context;
        shapePaint.registerShapePaintListener(this);
        initPPTDoc();
        initRemarks();
    }

    /**
     * Teachers and assistants see the button and start with remarks on. Other users get INVISIBLE,
     * which still reserves the button's space, unlike GONE.
     */
    private void initRemarks() {
        /**
         * 标注功能 仅老师，小助教有此功能
         * */
        if (mUserType == LPConstants.LPUserType.Teacher || mUserType == LPConstants.LPUserType.Assistant) {
            mWindowPptRemarks.setVisibility(View.VISIBLE);
            pptView.setRemarksEnable(true);
        } else {
            mWindowPptRemarks.setVisibility(View.INVISIBLE);
        }

        // Each click swaps both the remarks state and the icon. The icon shows the state the click
        // has just applied.
        mWindowPptRemarks.setOnClickListener(v -> {
            if (mRemarksEnable) {
                pptView.setRemarksEnable(false);//关闭标注
                mWindowPptRemarks.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_remarks_nor));
            } else {
                pptView.setRemarksEnable(true);//开启标注
                mWindowPptRemarks.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_remarks_select));
            }
            mRemarksEnable = !mRemarksEnable;
        });
    }

    @Override
    protected void onCreateContentView(Context context) {
        // The view's own page indicator is hidden because this window shows the page label in its
        // footer.
        pptView = new PPTView(context);
        pptView.hidePageView();
        pptView.setShowPaintOwnerEnable(true);
        pptView.setOnViewTapListener((view, x, y) -> {
            if (iRouter != null) {
                iRouter.getSubjectByKey(EventKey.BgSingleTapConfirmed).onNext(true);
            }
        });
        pptView.setPPTStatusListener(new PPTView.PPTStatusListener() {
            @Override
            public void onPPTViewAttached() {
                // Copies every current ShapePaint setting once the view is attached. Later changes
                // arrive through the IShapePaintListener methods at the end of the class.
                pptView.setCustomShapeStrokeWidth(shapePaint.getCustomStrokeWidth());
                pptView.setShapeStrokeWidth(shapePaint.getDoodleStrokeWidth());
                pptView.setPaintColor(shapePaint.getShapeColor());
                pptView.setPaintTextSize(shapePaint.getTextSize());
                pptView.setShapeType(shapePaint.getShapeType());
                pptView.setPPTEditMode(shapePaint.getPPtEditMode());
                // A student cannot fling or touch the document, so the page follows the teacher.
                if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                    pptView.setFlingEnable(false);
                    pptView.changeTouchAble(false);
                }
                setPPTAuthView(iRouter.getLiveRoom().getDocListVM().hasPPTAuth());
            }

            @Override
            public void onPageChange(LPAnimPPTPageChangeEndModel model, String currentDocId) {
                // Stores the page index and refreshes the label with the view's total. For
                // example, page 2 of 10 shows 3/10.
                currentPage = model.page;
                updatePageInfo(currentPage, pptView.getTotalPageNumber());
            }

            @Override
            public void onH5PageCountChange(String currentDocId, int pageCount) {
                // The flag is set before the refresh, so the label for an H5 document becomes
                // visible from this first count onward.
                hasPageCountChangeCallback = true;
                updatePageInfo(currentPage, pageCount);
            }
        });
        pptView.setOnDoubleTapListener(new com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener() {
            @Override
            public void onDoubleTapConfirmed() {
            }

            @Override
            public void onDoubleTapOnShape(Shape shape) {
                // The shape is cast to TextShape, so this expects double taps to report only text
                // shapes. Its text is sent out for editing.
                iRouter.getSubjectByKey(EventKey.EditTextShape).onNext(((TextShape) shape).getText());
            }
        });

        pptView.setPPTErrorListener(new PPTView.OnPPTErrorListener() {
            @Override
            public void onAnimPPTLoadError(int errorCode, String msg) {
                // -10086: 动画ppt加载超时
                if (errorCode == -10086) {
                    if (pptErrorDialog == null) {
                        pptErrorDialog = new ProPPTErrorDialog.Builder(context)
                                .setDescriptionText(msg)
                                .setSuggestionText(context.getResources().getString(R.string.anim_ppt_error_suggestion_over_time))
                                .setPositive(context.getResources().getString(R.string.anim_ppt_error_reload), (dialog, which) -> {
                                    dialog.dismiss();
                                    if (pptView != null) {
                                        pptView.reloadAnimPPT();
                                    }
                                })
                                .setNegative(context.getResources().getString(R.string.anim_ppt_error_skip_anim), (dialog, which) -> {
                                    if (pptView != null) {
                                        pptView.setAnimPPTEnable(false);
                                    }
                                    dialog.dismiss();
                                })
                                .create();
                    }
                    pptErrorDialog.show();
                }
            }

            @Override
            public void onAnimPPTLoadFinish() {
                // A successful load closes any dialog still open from an earlier timeout.
                if (pptErrorDialog != null && pptErrorDialog.isShowing()) {
                    pptErrorDialog.dismiss();
                }
            }
        });

        rlContentContainer.addView(pptView);
        // Dropping the ABOVE and BELOW rules stops the content container being placed relative to
        // its siblings, so it can share space with the title and footer.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlContentContainer.getLayoutParams();
        lp.removeRule(RelativeLayout.ABOVE);
        lp.removeRule(RelativeLayout.BELOW);
    }

    @Override
    protected void onCreateFooterView(Context context) {
        // Inflates the footer straight into rlFooterContainer. The references kept here are used
        // by initPPTDoc, initRemarks and updatePageInfo.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_footer, rlFooterContainer);
        pptPage = root.findViewById(R.id.window_center_pageNumber);
        ivPrevPage = root.findViewById(R.id.window_titled_prev_page);
        ivNextPage = root.findViewById(R.id.window_titled_next_page);
        ivPPTAuth = root.findViewById(R.id.window_titled_ppt_auth);
        mWindowPptRemarks = root.findViewById(R.id.window_ppt_remarks);
    }

    @Override
    protected void onCreateTopView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_top, rlTitleContainer);
    }

    /**
     * An H5 document with no page-count callback yet hides the label, because its total is not
     * known.
     */
    private void updatePageInfo(int currentPage, int totalPageNumber) {
        if (iRouter.getLiveRoom().getDocListVM().isContainH5PPTDoc(docId) && !hasPageCountChangeCallback) {
            shouldHidePageView = true;
            pptPage.setVisibility(View.GONE);
        } else {
            shouldHidePageView = false;
            pptPage.setVisibility(View.VISIBLE);
        }
        // Concatenation runs left to right, so currentPage + 1 is added as an int before the text
        // is joined. For example, 0 and 12 give "1/12", not "01/12".
        String pageInfo = currentPage + 1 + "/" + totalPageNumber;
        pptPage.setText(pageInfo);
    }

    /**
     * This has effect only for teachers and assistants, so a student's title and footer never
     * change here.
     */
    public void hideTitleFooter() {
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlTitleContainer.setVisibility(View.GONE);
            rlFooterContainer.setVisibility(View.GONE);
        }
    }

    public void showTitleFooter() {
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlTitleContainer.setVisibility(View.VISIBLE);
            rlFooterContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the document into the view and fills in the title. It ends by wiring the page buttons
     * for every user.
     */
    private void initPPTDoc() {
        pptView.initPCParams(docId);
        pptView.attachLiveRoom(iRouter.getLiveRoom());
        pptView.initDocList(iRouter.getLiveRoom().getDocListVM().getDocList());
        // Linear search that takes the name of the first matching docId.
        for (LPDocListViewModel.DocModel docModel : iRouter.getLiveRoom().getDocListVM().getDocList()) {
            if (docModel.docId.equals(docId)) {
                docName = docModel.name;
                break;
            }
        }
        // Students get no close or maximise controls, and their footer is always visible.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            ivClose.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
            tvTitle.setText(docName);
            rlFooterContainer.setVisibility(View.VISIBLE);
        } else {
            //老师是否处于编辑模式
            if (shapePaint.getPPtEditMode() == LPConstants.PPTEditMode.Normal) {
                showTitleFooter();
            } else {
                hideTitleFooter();
            }
            tvTitle.setText(docName);
            ivClose.setOnClickListener(v -> {
                iRouter.getSubjectByKey(EventKey.ClosePPTWindow)
                        .onNext(new Tuple(docId));
            });
            setOnSingleTapListener(event -> {
                // The tap can come while iRouter is unset, so it is ignored then.
                if (iRouter == null) {
                    return;
                }
                iRouter.getSubjectByKey(EventKey.PPTWindowBringToFront).onNext(docId);
            });

            setOnWindowRepositionListener(new BaseWindow.OnWindowRepositionListener() {
                @Override
                public void onWindowMove(int x, int y) {
                    // Moves inside a FullScreenLayer are not reported. Only a teacher or assistant
                    // sends a move.
                    if (!(getParentViewGroup() instanceof FullScreenLayer) &&
                            iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        iRouter.getSubjectByKey(EventKey.RepositionPPTWindow)
                                .onNext(new PPTWindow.Tuple(PPTWindow.INTERACTIVE_CLASS_PPT_WINDOW_MOVE, docId, x, y));
                    }
                }

                @Override
                public void OnWindowScale(int x, int y) {
                    // Same rule as a move, but the action is tagged as a scale.
                    if (!(getParentViewGroup() instanceof FullScreenLayer) &&
                            iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        iRouter.getSubjectByKey(EventKey.RepositionPPTWindow)
                                .onNext(new PPTWindow.Tuple(PPTWindow.INTERACTIVE_CLASS_PPT_WINDOW_SCALE, docId, x, y));
                    }
                }
            });
            //非编辑模式下显示底栏
            if (shapePaint.getPPtEditMode() == LPConstants.PPTEditMode.Normal) {
                rlFooterContainer.setVisibility(View.VISIBLE);
            }
        }
        // Wired for every user. Whether the buttons show is decided by setPPTAuthView.
        ivNextPage.setOnClickListener(v -> pptView.gotoNextPage());
        ivPrevPage.setOnClickListener(v -> pptView.gotoPrevPage());
    }

    /**
     * Records the transfer flag before the base maximise. Afterwards a non-teacher's full button
     * is hidden, which overrides whatever visibility the base call set.
     */
    public void maxInFull(boolean transfer) {
        setReceiveOrder(transfer);
        super.maxInFull();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    public void maxInSync(boolean transfer) {
        setReceiveOrder(transfer);
        super.maxInSync();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    /**
     * Both maximise buttons are hidden again for non-teachers after the base reset.
     */
    public void resetInFull(boolean transfer) {
        setReceiveOrder(transfer);
        super.resetInFull();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    public void resetInSync(boolean transfer) {
        setReceiveOrder(transfer);
        super.resetInSync();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    /**
     * The arrows show only when the user has PPT auth and the page label is not hidden. The auth
     * icon also needs animated PPT to be on. The auth value is passed to the view in every case.
     */
    public void setPPTAuthView(boolean hasAuth) {
        if (hasAuth && !shouldHidePageView) {
            ivPPTAuth.setVisibility(pptView.isAnimPPTEnable() ? View.VISIBLE : View.GONE);
            ivPrevPage.setVisibility(View.VISIBLE);
            ivNextPage.setVisibility(View.VISIBLE);
        } else {
            ivPPTAuth.setVisibility(View.GONE);
            ivPrevPage.setVisibility(View.GONE);
            ivNextPage.setVisibility(View.GONE);
        }
        pptView.setAnimPPTAuth(hasAuth);
    }

    public PPTView getPPTView() {
        return pptView;
    }

    /**
     * The document id serves as the window id, and it is also what the router events carry.
     */
    @Override
    public String getId() {
        return docId;
    }

    public String getDocId() {
        return docId;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops ShapePaint from calling the listener methods below. Those
        // methods use pptView without a null check, and it is set to null next.
        if (shapePaint != null) {
            shapePaint.unregisterShapePaintListener(this);
        }
        if (pptView != null) {
            pptView.destroy();
        }
        // Setting this to null lets the dialog callbacks' null checks skip a destroyed view.
        pptView = null;
        super.onDestroy();
    }

    @Override
    public void onShapeCustomStrokeWidthChange(float strokeWidth) {
        pptView.setCustomShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeDoodleStrokeWidthChange(float strokeWidth) {
        pptView.setShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeColorChange(int shapeColor) {
        pptView.setPaintColor(shapeColor);
    }

    @Override
    public void onShapeTypeChange(LPConstants.ShapeType shapeType) {
        pptView.setShapeType(shapeType);
    }

    @Override
    public void onShapeEditModeChange(LPConstants.PPTEditMode editMode) {
        pptView.setPPTEditMode(editMode);
    }

    @Override
    public void onShapeTextSizeChange(int textSize) {
        pptView.setPaintTextSize(textSize);
    }

    @Override
    public void onSendDrawTextConfirmed(String newString, String originString) {
        pptView.sendDrawTextConfirmed(newString, originString);
    }
}
