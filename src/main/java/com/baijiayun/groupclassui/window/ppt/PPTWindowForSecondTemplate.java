/*
 * Shows one document in a draggable titled window built around a PPTView, with a footer holding a
 * page label, previous and next arrows, an animation-auth icon and a remarks toggle. The
 * constructor's init steps use the PPTView and footer views created in onCreateView, so those must
 * already exist once super(context) returns. Brush settings come from a shared ShapePaint: they
 * are copied into the view when it attaches, and later changes arrive through the paint's listener
 * callbacks. Page-change and H5 page-count callbacks both run updatePTStatus, which refreshes the
 * page label and publishes the current doc and page on router subjects.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.dialog.BaseDialog;
import com.baijiayun.groupclassui.dialog.CommonDialog;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.widget.DragScaleRelativeLayout;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

/**
 * Registered as a ShapePaint listener in the constructor and unregistered in onDestroy, so paint
 * changes reach this window's PPTView only while it is alive.
 */
public class PPTWindowForSecondTemplate extends BaseWindow implements ShapePaint.IShapePaintListener {
    private CommonDialog pptErrorDialog;

    private DragScaleRelativeLayout dragScaleRelativeLayout;
    private TextView pptPage;
    private ImageView ivNextPage;
    private ImageView ivPrevPage;
    private ImageView ivPPTAuth;
    private PPTView pptView;
    private ShapePaint shapePaint;
    private String docId;
    private FrameLayout rlContentContainer;
    private FrameLayout rlFooterContainer;
    /**
     * Set by updatePTStatus while an H5 document has no page count yet; setPPTAuthView reads it
     * and hides the arrows and auth icon while it is true.
     */
    private boolean shouldHidePageView;
    /**
     * Starts true for every user type, so the first click on the remarks button turns remarks off.
     */
    private boolean mRemarksEnable = true;
    private ImageView mWindowPptRemarks;
    private LPConstants.LPUserType mUserType;
    /**
     * Set to true on any H5 page-count callback, whatever its docId, and never cleared in this
     * class.
     */
    private boolean hasPageCountChangeCallback;
    private Context mContext;
    /**
     * Last page reported by the view, kept so an H5 page-count callback can redo the status with
     * the same page.
     */
    private LPAnimPPTPageChangeEndModel pageChangeEndModel;

    public PPTWindowForSecondTemplate(Context context, String docId, ShapePaint shapePaint, LPConstants.LPUserType userType) {
        super(context);
        this.docId = docId;
        this.shapePaint = shapePaint;
        mUserType = userType;
        mContext = context;
        // Registered before the init steps, so paint changes made during setup still reach
        // pptView.
        shapePaint.registerShapePaintListener(this);
        initPPTDoc();
        initRemarks();
    }

    /**
     * 课件批注
     */
    private void initRemarks() {
        //只有老师、助教有课件批注功能
        if (mUserType == LPConstants.LPUserType.Teacher
                || mUserType == LPConstants.LPUserType.Assistant) {
            mWindowPptRemarks.setVisibility(View.VISIBLE);
            pptView.setRemarksEnable(true);
        } else {
            mWindowPptRemarks.setVisibility(View.INVISIBLE);
        }

        // Each click flips the view's remarks state and swaps the icon between the selected and
        // normal drawables, then inverts the flag to match.
        mWindowPptRemarks.setOnClickListener(v -> {
            if (mRemarksEnable) {
                pptView.setRemarksEnable(false);
                mWindowPptRemarks.setImageDrawable(mContext.
                        getResources().getDrawable(R.drawable.iv_remarks_nor));
            } else {
                pptView.setRemarksEnable(true);
                mWindowPptRemarks.setImageDrawable(mContext.
                        getResources().getDrawable(R.drawable.iv_remarks_select));
            }

            mRemarksEnable = !mRemarksEnable;
        });
    }

    @Override
    protected View onCreateView(Context context) {
        dragScaleRelativeLayout = (DragScaleRelativeLayout) LayoutInflater.from(context).inflate(R.layout.bjy_group_window_titled, null);
        initViews();
        onCreateContentView(context);
        onCreateFooterView(context);
        return dragScaleRelativeLayout;
    }

    private void initViews() {
        dragScaleRelativeLayout.findViewById(R.id.window_titled_scale_icon).setVisibility(View.GONE);
        rlFooterContainer = (FrameLayout) dragScaleRelativeLayout.findViewById(R.id.window_titled_footer_container);
        rlContentContainer = (FrameLayout) dragScaleRelativeLayout.findViewById(R.id.window_titled_content);
    }

    /**
     * Returns the PPTView, but the caller ignores it; the view is reached through the pptView
     * field.
     */
    private View onCreateContentView(Context context) {
        pptView = new PPTView(context);
        pptView.hidePageView();
        pptView.setShowPaintOwnerEnable(true);
        // Any single tap on the slide publishes true on BgSingleTapConfirmed.
        pptView.setOnViewTapListener((view, x, y) -> iRouter.<Boolean>getSubjectByKey(EventKey.BgSingleTapConfirmed).onNext(true));
        pptView.setPPTStatusListener(new PPTView.PPTStatusListener() {
            @Override
            public void onPPTViewAttached() {
                // Seeds the attached view with the paint's current settings, because the listener
                // callbacks below only report later changes.
                pptView.setCustomShapeStrokeWidth(shapePaint.getCustomStrokeWidth());
                pptView.setShapeStrokeWidth(shapePaint.getDoodleStrokeWidth());
                pptView.setPaintColor(shapePaint.getShapeColor());
                pptView.setPaintTextSize(shapePaint.getTextSize());
                pptView.setShapeType(shapePaint.getShapeType());
                pptView.setPPTEditMode(shapePaint.getPPtEditMode());
                // Students can neither fling between pages nor draw or tap-edit on the slide.
                if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                    pptView.setFlingEnable(false);
                    pptView.changeTouchAble(false);
                }
                setPPTAuthView(iRouter.getLiveRoom().getDocListVM().hasPPTAuth());
            }

            @Override
            public void onPageChange(LPAnimPPTPageChangeEndModel pageModel, String url) {
                pageChangeEndModel = pageModel;
                updatePTStatus();
            }

            @Override
            public void onH5PageCountChange(String docId, int pageCount) {
                hasPageCountChangeCallback = true;
                updatePTStatus();
            }
        });
        pptView.setOnDoubleTapListener(new com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener() {
            @Override
            public void onDoubleTapOnShape(Shape shape) {
                // Casts straight to TextShape and publishes its text for editing, so only text
                // shapes are expected here.
                iRouter.getSubjectByKey(EventKey.EditTextShape).onNext(((TextShape) shape).getText());
            }

            @Override
            public void onDoubleTapConfirmed() {

            }
        });

        pptView.setPPTErrorListener(new PPTView.OnPPTErrorListener() {
            @Override
            public void onAnimPPTLoadError(int error, String errorMsg) {
                // The dialog is built once, with the first error's code and message, and is shown
                // again unchanged on later load errors.
                if (pptErrorDialog == null) {
                    pptErrorDialog = new CommonDialog(context, String.format(getString(R.string.anim_ppt_load_error), error, errorMsg), -1, new CommonDialog.ICommonDialogListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Cancel is labelled as retry and reloads the animated PPT; the null
                            // checks cover a callback that arrives after onDestroy cleared
                            // pptView.
                            if (pptView != null)
                                pptView.reloadAnimPPT();
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Confirm gives up on the animated PPT and switches the view out of
                            // animation mode.
                            if (pptView != null)
                                pptView.setAnimPPTEnable(false);
                            dialog.dismiss();
                        }
                    }).setNegativeRes(context.getResources().getString(R.string.anim_ppt_retry));
                }
                pptErrorDialog.show();
            }

            @Override
            public void onAnimPPTLoadFinish() {
                // A successful later load closes an error dialog left open from an earlier
                // failure.
                if (pptErrorDialog != null && pptErrorDialog.isShowing())
                    pptErrorDialog.dismiss();
            }
        });

        rlContentContainer.addView(pptView);
        // change layoutParams。
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rlContentContainer.getLayoutParams();
        // Dropping the ABOVE and BELOW rules frees the content area from the title and footer; the
        // cast needs a RelativeLayout parent.
        param.removeRule(RelativeLayout.ABOVE);
        param.removeRule(RelativeLayout.BELOW);
        return pptView;
    }

    private View onCreateFooterView(Context context) {
        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_footer, rlFooterContainer);
        pptPage = (TextView) footerView.findViewById(R.id.window_center_pageNumber);
        ivPrevPage = (ImageView) footerView.findViewById(R.id.window_titled_prev_page);
        ivNextPage = (ImageView) footerView.findViewById(R.id.window_titled_next_page);
        ivPPTAuth = (ImageView) footerView.findViewById(R.id.window_titled_ppt_auth);
        mWindowPptRemarks = (ImageView) footerView.findViewById(R.id.window_ppt_remarks);
        return footerView;
    }

    /**
     * Acts only for teachers and assistants; a student's footer keeps the visibility set in
     * initPPTDoc.
     */
    private void hideTitleFooter() {
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlFooterContainer.setVisibility(View.GONE);
        }
    }

    private void showTitleFooter() {
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlFooterContainer.setVisibility(View.VISIBLE);
        }
    }


    private void initPPTDoc() {
        pptView.initPCParams(docId);
        // Binds the view to the live room and then gives it the room's full document list, so page
        // indices can span every document.
        pptView.attachLiveRoom(iRouter.getLiveRoom());
        pptView.initDocList(iRouter.getLiveRoom().getDocListVM().getDocList());

        // Students always see the footer; for teachers and assistants it shows only in Normal edit
        // mode and hides in any other mode.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            rlFooterContainer.setVisibility(View.VISIBLE);
        } else {
            if (shapePaint.getPPtEditMode() == LPConstants.PPTEditMode.Normal) {
                showTitleFooter();
            } else {
                hideTitleFooter();
            }
        }
        //默认显示PPT 页面  updatePTStatus 中可能会有变化
        pptPage.setVisibility(View.VISIBLE);
        // Turning a page with the arrows also publishes false on CoursewarePreview.
        ivNextPage.setOnClickListener(v -> {
            pptView.gotoNextPage();
            iRouter.<Boolean>getSubjectByKey(EventKey.CoursewarePreview).onNext(false);
        });
        ivPrevPage.setOnClickListener(v -> {
            pptView.gotoPrevPage();
            iRouter.<Boolean>getSubjectByKey(EventKey.CoursewarePreview).onNext(false);
        });
    }

    public void setPPTAuthView(boolean hasPPTAuth) {
        // The arrows need both auth and a visible page label; the auth icon also needs animated
        // PPT enabled, e.g. auth with animation off shows the arrows but no icon.
        if (hasPPTAuth && !shouldHidePageView) {
            ivPPTAuth.setVisibility(pptView.isAnimPPTEnable() ? View.VISIBLE : View.GONE);
            ivPrevPage.setVisibility(View.VISIBLE);
            ivNextPage.setVisibility(View.VISIBLE);
        } else {
            ivPPTAuth.setVisibility(View.GONE);
            ivPrevPage.setVisibility(View.GONE);
            ivNextPage.setVisibility(View.GONE);
        }
        // Passed to the view in every branch, even when the footer controls are hidden.
        pptView.setAnimPPTAuth(hasPPTAuth);

    }

    public PPTView getPPTView() {
        return pptView;
    }

    public String getDocId() {
        return docId;
    }

    /**
     * Each callback in this group forwards one paint change to the PPTView unchanged.
     */
    @Override
    public void onShapeCustomStrokeWidthChange(float customStrokeWidth) {
        pptView.setCustomShapeStrokeWidth(customStrokeWidth);
    }

    @Override
    public void onShapeDoodleStrokeWidthChange(float doodleStrokeWidth) {
        pptView.setShapeStrokeWidth(doodleStrokeWidth);
    }

    @Override
    public void onShapeColorChange(int shapeColor) {
        pptView.setPaintColor(shapeColor);
    }

    @Override
    public void onShapeTypeChange(LPConstants.ShapeType type) {
        pptView.setShapeType(type);
    }

    @Override
    public void onShapeEditModeChange(LPConstants.PPTEditMode curPPtEditMode) {
        pptView.setPPTEditMode(curPPtEditMode);
    }

    @Override
    public void onShapeTextSizeChange(int textSize) {
        pptView.setPaintTextSize(textSize);
    }

    @Override
    public void onSendDrawTextConfirmed(String content, String shapeID) {
        pptView.sendDrawTextConfirmed(content, shapeID);
    }

    /**
     * The window's id is the document id, the same value getDocId returns.
     */
    @Override
    public String getId() {
        return docId;
    }

    private void updateBlackBoard(LPAnimPPTPageChangeEndModel model) {
        // A docId of "0" hides the footer for teachers and assistants; any other docId shows it.
        if ("0".equals(model.docId)) {
            hideTitleFooter();
        } else {
            showTitleFooter();
        }
        // Repackages the doc id and page from the view's event into a DocModel and publishes it on
        // CoursewarePreviewPageChangeRes.
        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
        docModel.docId = model.docId;
        docModel.page = model.page;
        iRouter.<LPDocListViewModel.DocModel>getSubjectByKey(EventKey.CoursewarePreviewPageChangeRes).onNext(docModel);
    }

    private void updatePTStatus() {
        // Until the view reports its first page there is nothing to show, so an early H5
        // page-count callback only sets the flag.
        if (pageChangeEndModel == null) return;
        int index = iRouter.getLiveRoom().getDocListVM().getAbsolutePageIndex(pageChangeEndModel.docId, pageChangeEndModel.page);

        //如果间接index 等于列表size说明已经进到白板了
        if (index >= iRouter.getLiveRoom().getDocListVM().getDocList().size()) {
            updateBlackBoard(pageChangeEndModel);
            return;
        }
        // page is zero-based and the int sum runs before the string join: page 2 of a 10-page doc
        // gives 2 + 1 = 3, so the label reads "3/10".
        String page = pageChangeEndModel.page + 1 + "/" + iRouter.getLiveRoom().getDocListVM().getDocList().get(index).totalPage;
        pptPage.setText(page);

        //没有返回H5 PPT 页数的时候不显示页码
        if (iRouter.getLiveRoom().getDocListVM().isContainH5PPTDoc(pageChangeEndModel.docId) && !hasPageCountChangeCallback) {
            shouldHidePageView = true;
            pptPage.setVisibility(View.GONE);
        } else {
            shouldHidePageView = false;
            pptPage.setVisibility(View.VISIBLE);
        }
        updateBlackBoard(pageChangeEndModel);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops paint callbacks from reaching pptView once it is destroyed and
        // set to null.
        if (shapePaint != null) {
            shapePaint.unregisterShapePaintListener(this);
        }
        if (pptView != null) {
            pptView.destroy();
        }
        // Clearing the field lets the error dialog's null checks skip the destroyed view.
        pptView = null;
        super.onDestroy();
    }
}
