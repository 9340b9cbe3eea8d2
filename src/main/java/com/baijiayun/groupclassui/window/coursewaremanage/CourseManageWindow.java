/*
 * Shows a live classroom's courseware in two grids, documents and pictures, rebuilt from scratch
 * by initContentWindow. The documents grid holds regular documents, H5 documents and pending
 * uploads; the pictures grid holds image documents and the router's BitmapShapeList shapes.
 * subscribe loads the starting lists and listens for document changes, H5 changes, picked upload
 * paths and bitmap list changes, and most of those events trigger a rebuild. A multi-choice mode
 * lets the user mark tiles, then the delete button sends the marked ids to the router as
 * confirmation events. The presenter reports upload and transcoding progress by path through
 * path2Progress and path2Name, which tiles for upload paths fill in.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.utils.DisplayUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CourseManageWindow extends BaseWindow implements CourseManageContract.CourseManageView {

    /**
     * Number of tiles per horizontal row: getRowContainer starts a new row whenever the running
     * index is a multiple of 8.
     */
    private static final int ROW_COUNT = 8;

    /**
     * Taken from the doc list view model in subscribe and replaced only when a change event brings
     * a list of a different size.
     */
    private List<LPDocListViewModel.DocModel> documentList;
    /**
     * Re-read in full from the H5 courseware view model on every courseware change event.
     */
    private List<LPDocumentModel> h5DocumentList;
    /**
     * Set from the router's BitmapShapeList value in initContentWindow; deleteBitmapShape removes
     * entries from it when a deletion is confirmed.
     */
    private List<Shape> bitmapList;

    /**
     * Created in subscribe and disposed one by one in onDestroy.
     */
    private List<Disposable> disposables;

    /**
     * Ids marked for deletion in multi-choice mode, one list per item kind; a second tap on the
     * same tile removes the id again, so each id appears at most once.
     */
    private List<String> deleteDocuments = new ArrayList<>();
    private List<String> deleteH5Documents = new ArrayList<>();
    private List<String> deleteBitmapShapes = new ArrayList<>();
    /**
     * Delete-mark icon of every tile built; entering or leaving multi-choice mode shows or hides
     * all of them together.
     */
    private HashSet<ImageView> rightTopIcons = new HashSet<>();

    /**
     * Paths of documents still uploading; each one gets a tile with a progress bar after the
     * document and H5 tiles.
     */
    private List<String> uploadDocQueue = new ArrayList<>();
    /**
     * Maps an upload path to its progress bar and its label; newDocumentIcon fills both maps for
     * String items, and the progress callbacks ignore paths that are not in them.
     */
    private Map<String, View> path2Progress = new HashMap<>();
    private Map<String, View> path2Name = new HashMap<>();
    /**
     * Read by every tile's tap handler to choose between opening or drawing the item and marking
     * it for deletion.
     */
    private AtomicBoolean isMultiChoiceMode = new AtomicBoolean(false);

    /**
     * Upload paths reported as failed; tapping such a tile in multi-choice mode removes it from
     * the grid.
     */
    private Set<String> failPaths = new HashSet<>();

    //显示所需
    private Set<String> bitmapShapeSet = new HashSet<>();
    /**
     * Running tile counts for the pictures and documents grids, reset on each rebuild and passed
     * to getRowContainer to decide where a row breaks.
     */
    private int pictureIndex;
    private int docIndex;
    private CourseManageContract.CourseManagePresenter presenter;

    /**
     * Wires the header and footer buttons first, then subscribe, which assigns documentList and
     * h5DocumentList, then initContentWindow, which reads those lists; that order matters.
     */
    public CourseManageWindow(Context context) {
        super(context);
        presenter = new CourseManagePresenter(this);
        presenter.setRouter(iRouter);
        courseWarePictureLayout = (LinearLayout) $.id(R.id.window_coursware_picture_layout).view();
        courseWareDocLayout = (LinearLayout) $.id(R.id.window_courseware_document_layout).view();

        // Same OpenSystemFile values as the footer add buttons: 1 for the animated-courseware
        // picker, 0 for the static one.
        $.id(R.id.interactive_courseware_anim_image).view().setOnClickListener(v -> iRouter.getSubjectByKey(EventKey.OpenSystemFile).onNext(1));
        $.id(R.id.interactive_courseware_static_image).view().setOnClickListener(v -> iRouter.getSubjectByKey(EventKey.OpenSystemFile).onNext(0));

        $.id(R.id.window_courseware_close).clicked(v -> iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(false));

        // Enters multi-choice mode: swaps the add buttons for delete and cancel and shows every
        // tile's delete mark.
        $.id(R.id.window_courseware_multi_choice).clicked(view -> {
            isMultiChoiceMode.set(true);
            $.id(R.id.window_courseware_multi_choice).view().setVisibility(View.GONE);
            $.id(R.id.window_courseware_delete).view().setVisibility(View.VISIBLE);
            $.id(R.id.window_courseware_add_static_courseware).view().setVisibility(View.GONE);
            $.id(R.id.window_courseware_add_anim_courseware).view().setVisibility(View.GONE);
            $.id(R.id.window_courseware_cancel).view().setVisibility(View.VISIBLE);
            if (!rightTopIcons.isEmpty()) {
                for (ImageView img : rightTopIcons) {
                    img.setVisibility(View.VISIBLE);
                }
            }
        });

        // Confirms deletion: bitmap shape ids are joined with commas, for example ["a","b"] gives
        // "a,b", and each is also removed locally from bitmapList before the event is sent.
        $.id(R.id.window_courseware_delete).clicked(view -> {
            isMultiChoiceMode.set(false);
            if (!deleteBitmapShapes.isEmpty()) {
                StringBuilder bitmapShapesToDelete = new StringBuilder(deleteBitmapShapes.get(0));
                deleteBitmapShape(deleteBitmapShapes.get(0));
                for (int i = 1; i < deleteBitmapShapes.size(); i++) {
                    bitmapShapesToDelete.append(",");
                    bitmapShapesToDelete.append(deleteBitmapShapes.get(i));
                    deleteBitmapShape(deleteBitmapShapes.get(i));
                }
                iRouter.getSubjectByKey(EventKey.CouresewareBitmapShapeConfirm).onNext(bitmapShapesToDelete.toString());
                deleteBitmapShapes.clear();
            }
            if (!deleteDocuments.isEmpty()) {
                iRouter.getSubjectByKey(EventKey.CoursewareDocumentDeleteConfirm).onNext(deleteDocuments);
            }
            if (!deleteH5Documents.isEmpty()) {
                iRouter.getSubjectByKey(EventKey.CoursewareH5DocumentDeleteConfirm).onNext(deleteH5Documents);
            }
            // With no document or H5 deletions nothing else will refresh the view, so the grids
            // are rebuilt here; otherwise the rebuild is left to the doc-list and H5 change
            // subscriptions.
            if (deleteDocuments.isEmpty() && deleteH5Documents.isEmpty()) {
                initContentWindow();
            }
            deleteDocuments.clear();
            deleteH5Documents.clear();
        });
        // Leaves multi-choice mode without deleting: hides the marks, drops every pending
        // selection and restores the normal footer.
        $.id(R.id.window_courseware_cancel).clicked(view -> {
            isMultiChoiceMode.set(false);
            if (!rightTopIcons.isEmpty()) {
                for (ImageView img : rightTopIcons) {
                    img.setVisibility(View.GONE);
                }
            }
            deleteBitmapShapes.clear();
            deleteDocuments.clear();
            deleteH5Documents.clear();
            showFooterMultiChoiceBtn();
        });

        $.id(R.id.window_courseware_add_static_courseware).clicked(view -> iRouter.getSubjectByKey(EventKey.OpenSystemFile).onNext(0));
        $.id(R.id.window_courseware_add_anim_courseware).clicked(view -> iRouter.getSubjectByKey(EventKey.OpenSystemFile).onNext(1));
        subscribe();
        initContentWindow();
    }

    /**
     * Removes the first shape whose id matches; empty ids are ignored. The break is needed because
     * removing from the list inside a for-each loop would throw ConcurrentModificationException on
     * the next iteration.
     */
    private void deleteBitmapShape(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (Shape bitmapShape : bitmapList) {
            if (id.equals(bitmapShape.id)) {
                bitmapList.remove(bitmapShape);
                break;
            }
        }
    }

    /**
     * Normal footer: multi-choice and both add buttons shown, delete and cancel hidden.
     */
    private void showFooterMultiChoiceBtn() {
        $.id(R.id.window_courseware_multi_choice).view().setVisibility(View.VISIBLE);
        $.id(R.id.window_courseware_delete).view().setVisibility(View.GONE);
        $.id(R.id.window_courseware_add_static_courseware).view().setVisibility(View.VISIBLE);
        $.id(R.id.window_courseware_add_anim_courseware).view().setVisibility(View.VISIBLE);
        $.id(R.id.window_courseware_cancel).view().setVisibility(View.GONE);
    }

    /**
     * True shows the empty placeholder and hides and empties both grids; false only swaps the
     * placeholder for the content list and leaves each grid's visibility to addHeader.
     */
    private void showContent(boolean showEmptyContent) {
        if (showEmptyContent) {
            $.id(R.id.window_courseware_empty_content).view().setVisibility(View.VISIBLE);
            $.id(R.id.window_courseware_document_layout).view().setVisibility(View.GONE);
            $.id(R.id.window_coursware_picture_layout).view().setVisibility(View.GONE);
            $.id(R.id.window_courseware_content_list).view().setVisibility(View.GONE);
            ((LinearLayout) $.id(R.id.window_courseware_document_layout).view()).removeAllViews();
            ((LinearLayout) $.id(R.id.window_coursware_picture_layout).view()).removeAllViews();
        } else {
            $.id(R.id.window_courseware_empty_content).view().setVisibility(View.GONE);
            $.id(R.id.window_courseware_content_list).view().setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout courseWarePictureLayout;
    private LinearLayout courseWareDocLayout;

    /**
     * Full rebuild: empties the grids, resets the row counters and the duplicate-url set, then
     * adds every tile again, so it can be called after any data change.
     */
    private void initContentWindow() {
        showContent(true);
        showFooterMultiChoiceBtn();
        pictureIndex = 0;
        docIndex = 0;
        bitmapShapeSet.clear();

        // The grids are built only when documentList has more than one entry, an upload is queued
        // or any H5 document exists.
        if (documentList.size() > 1 || !uploadDocQueue.isEmpty() || h5DocumentList.size() > 0) {
            showContent(false);
            addHeader(courseWareDocLayout, "文档");
            addHeader(courseWarePictureLayout, "图片");
            List<String> ids = new ArrayList<>();
            for (LPDocListViewModel.DocModel docModel : documentList) {
                // Skips entries whose docId is "0" and repeated docIds, so each document id yields
                // one tile.
                if ("0".equals(docModel.docId) || ids.contains(docModel.docId)) {
                    continue;
                }
                ids.add(docModel.docId);
                // Image documents go to the pictures grid as a BitmapShape carrying the document's
                // url and id; the url goes into bitmapShapeSet so the shape loop below does not
                // add a second tile for it.
                if (isImageFile(docModel.ext)) {
                    BitmapShape bs = new BitmapShape(null, 0);
                    bs.setUrl(docModel.url);
                    bs.id = docModel.docId;
                    getRowContainer(courseWarePictureLayout, pictureIndex).addView(newBitmapIcon(bs));
                    pictureIndex++;
                    bitmapShapeSet.add(bs.getUrl());
                } else {
                    getRowContainer(courseWareDocLayout, docIndex).addView(newDocumentIcon(docModel));
                    docIndex++;
                }
            }
            for (LPDocumentModel documentModel : h5DocumentList) {
                getRowContainer(courseWareDocLayout, docIndex).addView(newDocumentIcon(documentModel));
                docIndex++;
            }
            // Upload tiles come last, after the regular and H5 document tiles.
            for (String path : uploadDocQueue) {
                getRowContainer(courseWareDocLayout, docIndex).addView(newDocumentIcon(path));
                docIndex++;
            }
        }
        // This step runs whether or not the document block above ran; each shape is cast to
        // BitmapShape, so the subject's list must hold only BitmapShape items.
        if (iRouter.getSubjectByKey(EventKey.BitmapShapeList).getValue() != null
                && iRouter.getSubjectByKey(EventKey.BitmapShapeList).getValue() instanceof List) {
            bitmapList = (ArrayList<Shape>) iRouter.getSubjectByKey(EventKey.BitmapShapeList).getValue();
            if (!bitmapList.isEmpty()) {
                showContent(false);
                for (Shape shape : bitmapList) {
                    // Skips urls already shown, whether from an image document or from an earlier
                    // shape.
                    if (bitmapShapeSet.contains(((BitmapShape) shape).getUrl())) {
                        continue;
                    }
                    bitmapShapeSet.add(((BitmapShape) shape).getUrl());
                    getRowContainer(courseWarePictureLayout, pictureIndex).addView(newBitmapIcon((BitmapShape) shape));
                    pictureIndex++;
                }
            }
        }
    }

    /**
     * Makes the grid visible, removes all of its children, including old rows, and adds a white
     * 14sp title label as the first child.
     */
    private void addHeader(ViewGroup groupView, String headerName) {
        groupView.setVisibility(View.VISIBLE);
        groupView.removeAllViews();
        TextView textView = new TextView(getView().getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(headerName);
        textView.setTextSize(14);
        textView.setTextColor(getView().getContext().getResources().getColor(R.color.interactive_class_white));
        groupView.addView(textView);
    }

    /**
     * Index 0 creates a row, indexes 1 to 7 reuse the last child, and index 8 creates a new row.
     * This depends on the counter starting at 0 after addHeader, so the last child is never the
     * title TextView when a row is reused.
     */
    private LinearLayout getRowContainer(ViewGroup parent, int index) {
        LinearLayout container;
        if (index % ROW_COUNT == 0) {
            container = new LinearLayout(getView().getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DisplayUtils.dip2px(getView().getContext(), 4);
            container.setLayoutParams(layoutParams);
            container.setOrientation(LinearLayout.HORIZONTAL);
            parent.addView(container);
        } else {
            container = (LinearLayout) parent.getChildAt(parent.getChildCount() - 1);
        }
        return container;
    }

    /**
     * Case-sensitive suffix test: "photo.jpg" is an image, "PHOTO.JPG" is not, and an empty or
     * null ext is not.
     */
    private boolean isImageFile(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        return ext.endsWith("png") || ext.endsWith("jpg") || ext.endsWith("jpeg") || ext.endsWith("bmp");
    }

    /**
     * Reads the starting document lists and opens five subscriptions; all of them are stored for
     * disposal in onDestroy.
     */
    private void subscribe() {
        disposables = new ArrayList<>();

        documentList = iRouter.getLiveRoom().getDocListVM().getDocList();
        h5DocumentList = iRouter.getLiveRoom().getH5CoursewareVM().getAllH5Documents();

        Disposable docListDisposable = iRouter.getLiveRoom().getDocListVM().getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Only a change in list size triggers a rebuild, so an event whose list has
                    // the same count as the current one is ignored.
                    if (documentList.size() != list.size()) {
                        documentList = list;
                        initContentWindow();
                    }
                });
        // observe h5 ppt changes
        Disposable h5CoursewareDisposable = iRouter.getLiveRoom().getH5CoursewareVM().getObservableOfCoursewareChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    h5DocumentList = iRouter.getLiveRoom().getH5CoursewareVM().getAllH5Documents();
                    initContentWindow();
                });
        // subscribe static file upload
        Disposable sendStaticFileDisposable = iRouter.getSubjectByKey(EventKey.UploadStaticPPTPath).ofType(String.class).subscribe(path -> {
            // Static uploads split by suffix: image paths go to sendImageShape, the other accepted
            // types to sendPPTDocument as non-animated.
            if (checkStaticFilePathValid(path)) {
                if (isImageFile(path))
                    presenter.sendImageShape(path);
                else
                    presenter.sendPPTDocument(path, false);
            } else {
                // Toast text says the uploaded file format is not supported.
                showToast("上传文件格式不支持");
            }
        });

        // subscribe Anim file upload
        Disposable sendAnimFileDisposable = iRouter.getSubjectByKey(EventKey.UploadAnimPPTPath).ofType(String.class)
                .subscribe(path -> {
                    if (checkAnimFilePathValid(path)) {
                        presenter.sendPPTDocument(path, true);
                    } else {
                        // Toast text asks for ppt or pptx files.
                        showToast("请上传ppt、pptx文件");
                    }
                });

        // Empty shape lists are filtered out, so only a non-empty BitmapShapeList value triggers a
        // rebuild from this stream.
        Disposable bitmapShapeListDisposable = iRouter.getSubjectByKey(EventKey.BitmapShapeList)
                .ofType(List.class)
                .filter(bitmapList -> bitmapList.size() > 0)
                .subscribe(bitmapList -> initContentWindow());

        disposables.add(docListDisposable);
        disposables.add(sendStaticFileDisposable);
        disposables.add(sendAnimFileDisposable);
        disposables.add(bitmapShapeListDisposable);
        disposables.add(h5CoursewareDisposable);
    }

    /**
     * The path needs a dot and a ppt or pptx suffix: "slides.pptx" passes, a bare "pptx" fails
     * because it has no dot, and "SLIDES.PPT" fails because the test is case-sensitive.
     */
    private boolean checkAnimFilePathValid(String path) {
        return !TextUtils.isEmpty(path)
                && path.contains(".")
                && (path.endsWith("ppt") || path.endsWith("pptx"));
    }

    /**
     * Same dot and case-sensitive suffix test as checkAnimFilePathValid, with a wider list of
     * document and image suffixes.
     */
    private boolean checkStaticFilePathValid(String path) {
        return !TextUtils.isEmpty(path)
                && path.contains(".")
                && (path.endsWith("ppt") || path.endsWith("doc")
                || path.endsWith("pptx") || path.endsWith("pdf")
                || path.endsWith("docx") || path.endsWith("png")
                || path.endsWith("jpg") || path.endsWith("jpeg")
                || path.endsWith("webp") || path.endsWith("bmp")
        );
    }

    /**
     * Tile currently highlighted as opened; it is reset to transparent when a different document
     * tile is tapped.
     */
    private RelativeLayout lastSelectPPT;

    /**
     * Builds a 96 by 106 dp tile for one of three item kinds: a DocModel, an H5 LPDocumentModel,
     * or a String upload path. Each tile has an icon, a hidden delete mark at the top right and a
     * single-line name. Taps come through a GestureDetector and are handled by item kind and by
     * multi-choice mode.
     */
    private <T> RelativeLayout newDocumentIcon(T t) {
        RelativeLayout container = new RelativeLayout(getView().getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getView().getContext(), 96),
                DisplayUtils.dip2px(getView().getContext(), 106));
        container.setLayoutParams(params);

        ImageView iconImg = new ImageView(getView().getContext());
        // The icon needs an id because the name label is placed BELOW it at the docTxtParams rule.
        if (Build.VERSION.SDK_INT >= 17)
            iconImg.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getView().getContext(), 58), DisplayUtils.dip2px(getView().getContext(), 72));
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconImg.setLayoutParams(iconLayoutParams);

        ImageView isDeleteImg = new ImageView(getView().getContext());
        RelativeLayout.LayoutParams isDeleteParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(getView().getContext(), 24), DisplayUtils.dip2px(getView().getContext(), 24));
        isDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        isDeleteImg.setImageResource(R.drawable.courseware_icon_unselect);
        isDeleteImg.setLayoutParams(isDeleteParams);
        isDeleteImg.setVisibility(View.GONE);
        rightTopIcons.add(isDeleteImg);

        // Selection state for this tile alone, captured by its tap handler.
        AtomicBoolean isDeleteSelect = new AtomicBoolean(false);

        GestureDetector gestureDetector = new GestureDetector(getView().getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Outside multi-choice mode a tap highlights this tile, clears the
                        // previous one and, unless the template type is SECOND, asks the presenter
                        // to show the document; upload tiles do nothing here.
                        if (!isMultiChoiceMode.get()) {
                            if (t instanceof LPDocListViewModel.DocModel) {
                                container.setBackgroundColor(getView().getContext().getResources()
                                        .getColor(R.color.interactive_class_group_item_press));

                                if (lastSelectPPT != null && container != lastSelectPPT) {
                                    lastSelectPPT.setBackgroundColor(getView().getContext().getResources()
                                            .getColor(R.color.interactive_class_transparent));
                                }
                                if (iRouter.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.SECOND)
                                    presenter.requestDocViewUpdate((LPDocListViewModel.DocModel) t);
                                lastSelectPPT = container;
                            } else if (t instanceof LPDocumentModel) {
                                container.setBackgroundColor(getView().getContext().getResources()
                                        .getColor(R.color.interactive_class_group_item_press));

                                if (lastSelectPPT != null && container != lastSelectPPT) {
                                    lastSelectPPT.setBackgroundColor(getView().getContext().getResources()
                                            .getColor(R.color.interactive_class_transparent));
                                }
                                if (iRouter.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.SECOND)
                                    presenter.requestH5DocViewUpdate((LPDocumentModel) t);
                                lastSelectPPT = container;
                            }
                            return false;
                        }
                        // In multi-choice mode the mark icon flips on every tap, and the item's id
                        // is added to or removed from its pending-delete list.
                        isDeleteSelect.set(!isDeleteSelect.get());
                        if (isDeleteSelect.get()) {
                            isDeleteImg.setImageResource(R.drawable.courseware_icon_select);
                        } else {
                            isDeleteImg.setImageResource(R.drawable.courseware_icon_unselect);
                        }
                        if (t instanceof LPDocListViewModel.DocModel) {
                            LPDocListViewModel.DocModel tDocModel = (LPDocListViewModel.DocModel) t;
                            if (!deleteDocuments.contains(tDocModel.docId))
                                deleteDocuments.add(tDocModel.docId);
                            else
                                deleteDocuments.remove(tDocModel.docId);
                        } else if (t instanceof LPDocumentModel) {
                            LPDocumentModel tDocModel = (LPDocumentModel) t;
                            if (!deleteH5Documents.contains(tDocModel.id))
                                deleteH5Documents.add(tDocModel.id);
                            else
                                deleteH5Documents.remove(tDocModel.id);
                        } else if (t instanceof String) {
                            String tStr = (String) t;
                            // A failed upload tile is removed from its row on tap and its path
                            // forgotten, so a second tap on it cannot happen.
                            if (!TextUtils.isEmpty(tStr) && failPaths.contains(t)) {
                                if (container.getParent() != null)
                                    ((ViewGroup) container.getParent()).removeView(container);
                                failPaths.remove(t);
                            }
                        }
                        return super.onSingleTapConfirmed(e);
                    }
                });

        // Every touch event goes to the detector and is consumed here, so taps reach the tile only
        // through onSingleTapConfirmed.
        container.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });


        TextView docNameTxt = new TextView(getView().getContext());
        docNameTxt.setId(View.generateViewId());
        docNameTxt.setSingleLine();
        if (t instanceof LPDocListViewModel.DocModel) {
            LPDocListViewModel.DocModel tDocModel = (LPDocListViewModel.DocModel) t;
            // The extension is stripped with replace, for example "lesson.pdf" with ext ".pdf"
            // gives "lesson"; name and ext must be non-null, and every occurrence of ext is
            // removed.
            docNameTxt.setText(tDocModel.name.replace(tDocModel.ext, ""));
            docNameTxt.setTextSize(14);
        } else if (t instanceof LPDocumentModel) {
            LPDocumentModel tDocModel = (LPDocumentModel) t;
            docNameTxt.setText(tDocModel.name.replace(tDocModel.ext, ""));
            docNameTxt.setTextSize(14);
        } else if (t instanceof String) {
            // Upload tiles show "uploading..." with a 0 to 100 progress bar under the label, and
            // both views are registered under the path so the presenter callbacks can update them.
            docNameTxt.setText("上传中...");
            docNameTxt.setTextSize(12);
            ProgressBar progressBar = new ProgressBar(getView().getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getView().getContext(), 58), DisplayUtils.dip2px(getView().getContext(), 2));
            progressParams.addRule(RelativeLayout.BELOW, docNameTxt.getId());
            progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressParams.topMargin = 2;
            progressBar.setLayoutParams(progressParams);
            container.addView(progressBar);
            progressBar.setProgressDrawable(getView().getContext().getResources().getDrawable(R.drawable.ic_upload_document_progress));
            path2Progress.put((String) t, progressBar);
            path2Name.put((String) t, docNameTxt);
        }
        docNameTxt.setTextColor(getView().getContext().getResources().getColor(R.color.interactive_class_white));
        docNameTxt.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams docTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        docTxtParams.addRule(RelativeLayout.BELOW, iconImg.getId());
        docTxtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        docNameTxt.setLayoutParams(docTxtParams);
        container.addView(isDeleteImg);
        container.addView(iconImg);
        container.addView(docNameTxt);
        // A document with a pptUrl gets the animated-PPT icon; other documents are mapped by their
        // ext, and H5 documents use the H5 icon.
        if (t instanceof LPDocListViewModel.DocModel) {
            LPDocListViewModel.DocModel tDocModel = (LPDocListViewModel.DocModel) t;
            if (TextUtils.isEmpty(tDocModel.pptUrl))
                iconImg.setImageResource(mapImage(tDocModel.ext));
            else
                iconImg.setImageResource(R.drawable.icon_anim_ppt);
        } else if (t instanceof LPDocumentModel) {
            iconImg.setImageResource(R.drawable.courseware_type_h5);
        } else if (t instanceof String) {
            String tPath = (String) t;
            // A path without a dot gets the error icon; otherwise the suffix is lowercased before
            // mapping, so "/sd/Report.PDF" gives ".pdf" and the PDF icon.
            if (!tPath.contains(".")) {
                iconImg.setImageResource(R.drawable.courseware_type_error);
            } else {
                // extension is taken after the last dot of the path
                iconImg.setImageResource(mapImage(tPath.substring(tPath.lastIndexOf(".")).toLowerCase()));
            }
        }
        return container;
    }

    /**
     * Expects the extension with its leading dot and matches it exactly: "pdf" without the dot,
     * ".PDF" or ".xlsx" all map to the error icon.
     */
    private int mapImage(String ext) {
        if (TextUtils.isEmpty(ext) || !ext.contains(".")) {
            return R.drawable.courseware_type_error;
        }
        switch (ext) {
            case ".doc":
                return R.drawable.courseware_type_doc;
            case ".docx":
                return R.drawable.courseware_type_doc;
            case ".pdf":
                return R.drawable.courseware_type_pdf;
            case ".ppt":
                return R.drawable.courseware_type_ppt;
            case ".pptx":
                return R.drawable.courseware_type_ppt;
            case ".xls":
                return R.drawable.courseware_type_xls;
            case ".png":
                return R.drawable.courseware_type_img;
            case ".jpg":
                return R.drawable.courseware_type_img;
            case ".jpeg":
                return R.drawable.courseware_type_img;
            case ".webp":
                return R.drawable.courseware_type_img;
            case ".bmp":
                return R.drawable.courseware_type_img;
            case ".txt":
                return R.drawable.courseware_type_txt;
            default:
                return R.drawable.courseware_type_error;
        }
    }

    /**
     * Builds a 95 by 106 dp picture tile. Glide loads the url asynchronously and, when the bitmap
     * is ready, shows it and writes its pixel size into the shape, where the click handler below
     * reads it.
     */
    private RelativeLayout newBitmapIcon(final BitmapShape bitmapShape) {
        RelativeLayout container = new RelativeLayout(getView().getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getView().getContext(), 95),
                DisplayUtils.dip2px(getView().getContext(), 106));
        params.leftMargin = DisplayUtils.dip2px(getView().getContext(), 4);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.setLayoutParams(params);
        final ImageView iconImg = new ImageView(getView().getContext());
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconImg.setLayoutParams(iconLayoutParams);
        iconImg.setAdjustViewBounds(true);
        iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(getView().getContext()).asBitmap().load(bitmapShape.getUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                iconImg.setImageBitmap(resource);
                bitmapShape.setWidth(resource.getWidth());
                bitmapShape.setHeight(resource.getHeight());
            }
        });
        ImageView isDeleteImg = new ImageView(getView().getContext());
        RelativeLayout.LayoutParams isDeleteParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getView().getContext(), 24),
                DisplayUtils.dip2px(getView().getContext(), 24));
        isDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        isDeleteImg.setImageResource(R.drawable.courseware_icon_unselect);
        isDeleteImg.setLayoutParams(isDeleteParams);
        isDeleteImg.setVisibility(View.GONE);
        rightTopIcons.add(isDeleteImg);

        container.addView(iconImg);
        container.addView(isDeleteImg);
        AtomicBoolean isDeleteSelect = new AtomicBoolean(false);
        // In multi-choice mode a click toggles the delete selection; otherwise it sends the image
        // for drawing.
        container.setOnClickListener(v -> {
            if (isMultiChoiceMode.get()) {
                isDeleteSelect.set(!isDeleteSelect.get());
                if (isDeleteSelect.get()) {
                    isDeleteImg.setImageResource(R.drawable.courseware_icon_select);
                } else {
                    isDeleteImg.setImageResource(R.drawable.courseware_icon_unselect);
                }
                if (deleteBitmapShapes.contains(bitmapShape.id)) {
                    deleteBitmapShapes.remove(bitmapShape.id);
                } else {
                    deleteBitmapShapes.add(bitmapShape.id);
                }
                return;
            }
            // If the bitmap has not finished loading the shape width is still 0, so a 100 dp
            // square converted to pixels is sent instead of the real size.
            LPUploadDocModel model = new LPUploadDocModel();
            if (bitmapShape.getWidth() != 0) {
                model.width = ((int) bitmapShape.getWidth());
                model.height = ((int) bitmapShape.getHeight());
            } else {
                model.width = DisplayUtils.dip2px(getView().getContext(), 100);
                model.height = model.width;
            }
            model.url = bitmapShape.getUrl();
            iRouter.getSubjectByKey(EventKey.GraphBitmapEnable).onNext(model);
        });
        return container;
    }

    @Override
    protected View onCreateView(Context context) {
        // Inflated without a parent; BaseWindow attaches the returned view.
        return LayoutInflater.from(context).inflate(R.layout.window_courseware_manage, null);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed first so no stream event can trigger a rebuild while the
        // lists are cleared.
        for (Disposable disposable : disposables) {
            LPRxUtils.dispose(disposable);
        }
        super.onDestroy();
        documentList.clear();
        h5DocumentList.clear();
        deleteBitmapShapes.clear();
        deleteDocuments.clear();
        rightTopIcons.clear();
        path2Progress.clear();
        path2Name.clear();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void showToast(String toastText) {
        showToastMessage(toastText);
    }

    @Override
    public void addUploadDocument(String path) {
        uploadDocQueue.add(path);
        initContentWindow();
    }

    @Override
    public void removeUploadDocument(String path) {
        uploadDocQueue.remove(path);
        path2Progress.remove(path);
        path2Name.remove(path);
    }

    @Override
    public void uploadProgress(final String path, final int progress) {
        if (path2Progress.containsKey(path)) {
            ((ProgressBar) path2Progress.get(path)).setProgress(progress);
        }

    }

    @Override
    public void startTranslate(final String path) {
        getView().post(() -> {
            if (!path2Name.isEmpty() && path2Name.containsKey(path)) {
                ((TextView) path2Name.get(path)).setText("转码中..");
                if (path2Progress.containsKey(path))
                    ((ProgressBar) path2Progress.get(path)).setProgress(0);
            }
        });
    }

    @Override
    public void translateProgress(String path, int progress) {
        if (path2Progress.containsKey(path)) {
            ((ProgressBar) path2Progress.get(path)).setProgress(progress);
        }
    }

    @Override
    public void uploadFailure(HttpException e, final String path) {
        if (failPaths == null) {
            failPaths = new HashSet<>();
        }
        failPaths.add(path);
        showToast(e.getMessage());
    }

    @Override
    public void notifyExceedH5PPT() {
        showToast("教室内同时只能打开一个网页文档");
    }

}
