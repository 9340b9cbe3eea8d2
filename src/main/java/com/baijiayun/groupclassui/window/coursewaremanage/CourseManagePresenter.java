/*
 * Opens documents on the board and uploads files for the courseware manager. Opening either brings
 * an already open document forward, or builds a new list of window positions (as fractions of the
 * board) and asks the room's document list or web courseware view model to add it. Either way the
 * manager is closed through CoursewareManageEnable. Uploads go through the room's document store
 * with two progress callbacks, one for the transfer and one for the conversion that follows. Every
 * view update is posted to the main thread, and after destroy the view is null and posted updates
 * do nothing.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The courseware manager's presenter: opens a document in a new window on the board (or brings its
 * window forward), and uploads files through the room's document store, reporting the upload and
 * the conversion to the window.
 */
public class CourseManagePresenter implements CourseManageContract.CourseManagePresenter {
    /**
     * Upload callbacks post through this handler so the view is touched only on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private CourseManageContract.CourseManageView view;
    private IRouter iRouter;

    public CourseManagePresenter(CourseManageContract.CourseManageView view) {
        this.view = view;
    }

    @Override
    public void setRouter(IRouter iRouter) {
        this.iRouter = iRouter;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void destroy() {
        // Clearing the view makes pending posted updates skip it. The router is cleared too, so no
        // request may be made after destroy.
        view = null;
        iRouter = null;
    }

    /** Opens the document in a window of half the board, in the middle; an open one comes forward. */
    @Override
    public void requestDocViewUpdate(LPDocListViewModel.DocModel docModel) {
        @SuppressWarnings("unchecked")
        List<LPDocViewElementModel> all = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllDocViewList);
        // Building a copy leaves the router's shared list as it is when the new window is added.
        // With no list yet, the copy starts empty.
        all = all == null ? new ArrayList<>() : new ArrayList<>(all);
        for (LPDocViewElementModel e : all) {
            // A document whose docId is already open closes the manager and returns without
            // sending a new request.
            if (e.docId.equals(docModel.docId)) {
                iRouter.getSubjectByKey(EventKey.PPTWindowBringToFront).onNext(docModel.docId);
                iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(false);
                return;
            }
        }
        LPDocViewElementModel element = new LPDocViewElementModel();
        element.docId = docModel.docId;
        element.name = docModel.name;
        // Horizontally, x 0.25 plus width 0.5 leaves 0.25 on each side; vertically, the window
        // spans 0.15 to 0.65.
        element.x = "0.25";
        element.y = "0.15";
        element.width = "0.5";
        element.height = "0.5";
        all.add(element);
        LPDocViewUpdateModel update = new LPDocViewUpdateModel();
        update.docId = docModel.docId;
        update.action = "add";
        // The request carries every open window, the old ones plus the new one, not just the
        // addition.
        update.all = all;
        iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(update);
        iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(false);
    }

    /** The board has one web window: a second web courseware is refused. */
    @Override
    public void requestH5DocViewUpdate(LPDocumentModel documentModel) {
        @SuppressWarnings("unchecked")
        List<LPDocViewElementModel> all = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.H5DocView);
        // Any existing web window, meaning any non-empty list, makes the view warn instead.
        if (all != null && !all.isEmpty()) {
            view.notifyExceedH5PPT();
            return;
        }
        LPDocViewElementModel element = new LPDocViewElementModel();
        element.docId = documentModel.id;
        element.name = documentModel.name;
        // The web window takes 80% of the board, with a 10% margin on every side.
        element.x = "0.1";
        element.y = "0.1";
        element.width = "0.8";
        element.height = "0.8";
        List<LPDocViewElementModel> list = new ArrayList<>();
        list.add(element);
        LPDocViewUpdateModel update = new LPDocViewUpdateModel();
        update.docId = documentModel.id;
        update.action = "add";
        update.all = list;
        iRouter.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(update);
        iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(false);
    }

    /** Uploads a picture, then puts it on the blackboard at its own size. */
    @Override
    public void sendImageShape(String path) {
        upload(path, false, doc -> {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Only the image's size is read, not its pixels. A file that cannot be decoded reports
            // -1, which the Math.max calls raise to 1.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, size);
            LPUploadDocModel model = new LPUploadDocModel();
            model.url = doc.url;
            model.width = Math.max(1, size.outWidth);
            model.height = Math.max(1, size.outHeight);
            iRouter.getSubjectByKey(EventKey.GraphBitmapEnable).onNext(model);
        });
    }

    @Override
    public void sendPPTDocument(String path, boolean isAnimPPT) {
        upload(path, isAnimPPT, null);
    }

    private interface OnDone {
        void done(LPDocumentModel doc);
    }

    private void upload(String path, boolean isAnimPPT, OnDone onDone) {
        // The view lists the path before any progress can arrive for it.
        view.addUploadDocument(path);
        // The first callback follows the file transfer; the second follows the conversion the
        // store runs afterwards.
        iRouter.getLiveRoom().getDocListVM().uploadDocument(new LPUploadingDocumentModel(path, isAnimPPT), new BJProgressCallback() {
            @Override
            public void onProgress(long progress, long total) {
                main.post(() -> {
                    if (view != null) view.uploadProgress(path, percent(progress, total));
                });
            }

            @Override
            public void onResponse(BJResponse response) {
                main.post(() -> {
                    // A finished transfer switches the path's row to showing conversion.
                    if (view != null) view.startTranslate(path);
                });
            }

            @Override
            public void onFailure(HttpException e) {
                failed(e, path);
            }
        }, new BJProgressCallback() {
            @Override
            public void onProgress(long progress, long total) {
                main.post(() -> {
                    if (view != null) view.translateProgress(path, percent(progress, total));
                });
            }

            @Override
            public void onResponse(BJResponse response) {
                // The answer is parsed on the callback's thread, so only the result is posted to
                // the main thread.
                LPDocumentModel doc = document(response);
                main.post(() -> {
                    if (view == null) return;
                    view.removeUploadDocument(path);
                    // The row is removed even when the answer cannot be read; in that case the
                    // picture step is skipped. Documents pass no onDone, so for them removing the
                    // row is the whole step.
                    if (onDone != null && doc != null) onDone.done(doc);
                });
            }

            @Override
            public void onFailure(HttpException e) {
                failed(e, path);
            }
        });
    }

    private static int percent(long progress, long total) {
        // Gives whole percent, rounded down: 512 of 2048 gives 25. A zero or unknown total counts
        // as 100.
        return total <= 0 ? 100 : (int) (progress * 100 / total);
    }

    /** The document the store answered with (its data). */
    private static LPDocumentModel document(BJResponse response) {
        try {
            JsonObject answer = JsonParser.parseString(response.getResponseString()).getAsJsonObject();
            // The document is the "data" member of the JSON answer; any read or parse error gives
            // null.
            return new Gson().fromJson(answer.get("data"), LPDocumentModel.class);
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * A failure in either the transfer or the conversion removes the row and reports the error
     * with its path.
     */
    private void failed(HttpException e, String path) {
        main.post(() -> {
            if (view != null) {
                view.removeUploadDocument(path);
                view.uploadFailure(e, path);
            }
        });
    }
}
