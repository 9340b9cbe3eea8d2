/*
 * Mirrors the room's document list and flattens it into one list of pages. The constructor follows
 * doc_all (replace), doc_add and doc_del, and after each change pushes a freshly built page list
 * to docListChanged; the three permission lists are simply replaced by whatever the room last
 * sent. Writes never touch local state: updates, deletes, permission changes and finished uploads
 * are sent to the room, and the local lists change only when its messages come back. An upload
 * chains two web-server calls, upload then transcode, before the new document is announced.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocUpdateModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's documents, their pages and windows, and the students' page-turn permissions. The
 * list follows the room's messages; uploads go to the room's web server.
 */
public class LPDocListViewModel extends LPBaseViewModel implements DocListVM {

    /** One page of a document, as the page list holds it. */
    public static class DocModel {
        public String docId;
        public String name;
        public String ext;
        public String url;
        /** The animated version's address; empty for a static document. */
        public String pptUrl;
        /** The page in its document (from 0). */
        public int page;
        /** The page in the whole list (from 0). */
        public int index;
        public int totalPage;
    }

    /**
     * Documents in the order the room sent or added them; getDocList derives every page position
     * from this order.
     */
    private final List<LPDocumentModel> docs = new ArrayList<>();
    private final PublishSubject<List<DocModel>> docListChanged = PublishSubject.create();
    /**
     * These three lists are replaced wholesale by each matching room message; changeAuth sends an
     * edited copy, so a list here changes only once the room answers.
     */
    private List<String> pptAuth = new ArrayList<>();
    private List<String> screenShareAuth = new ArrayList<>();
    private List<String> assistCameraAuth = new ArrayList<>();

    public LPDocListViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        follow("doc_all", (LPResRoomDocAllModel all) -> {
            docs.clear();
            docs.addAll(all.docList);
            // Subscribers get a whole new page list, not the single change.
            docListChanged.onNext(getDocList());
        });
        follow("doc_add", (LPDocumentModel doc) -> {
            docs.add(doc);
            docListChanged.onNext(getDocList());
        });
        follow("doc_del", (String docId) -> {
            // Removes every document with that id; an unknown id still emits an unchanged list.
            docs.removeIf(doc -> doc.id.equals(docId));
            docListChanged.onNext(getDocList());
        });
        follow("ppt_auth", (List<String> list) -> pptAuth = list);
        follow("screen_share_auth", (List<String> list) -> screenShareAuth = list);
        follow("assist_camera_auth", (List<String> list) -> assistCameraAuth = list);
    }

    /**
     * Builds one entry per page, and one entry for a document reporting zero or fewer pages,
     * numbering index across all documents. Example: a 3-page document A followed by a 0-page
     * document B give A's pages 0 to 2 at indexes 0 to 2, and B's page 0 at index 3 with totalPage
     * 1. The list is rebuilt on every call.
     */
    @Override
    public List<DocModel> getDocList() {
        List<DocModel> list = new ArrayList<>();
        for (LPDocumentModel doc : docs) {
            for (int page = 0; page < Math.max(1, doc.totalPages); page++) {
                DocModel m = new DocModel();
                m.docId = doc.id;
                m.name = doc.name;
                m.ext = doc.ext;
                m.url = doc.url;
                m.pptUrl = doc.pptUrl;
                m.page = page;
                m.index = list.size();
                m.totalPage = Math.max(1, doc.totalPages);
                list.add(m);
            }
        }
        return list;
    }

    @Override
    public Observable<List<DocModel>> getObservableOfDocListChanged() {
        // A PublishSubject: subscribers get only lists built after they subscribe, so read
        // getDocList for the current one.
        return docListChanged;
    }

    @Override
    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        return on("doc_all");
    }

    @Override
    public Observable<LPDocumentModel> getObservableOfDocAdd() {
        return on("doc_add");
    }

    @Override
    public Observable<String> getObservableOfDocDelete() {
        return on("doc_del");
    }

    @Override
    public Observable<LPDocUpdateModel> getObservableOfDocUpdate() {
        return on("doc_update");
    }

    @Override
    public void requestDocUpdate(LPDocUpdateModel model) {
        server().send("doc_update", model);
    }

    @Override
    public void requestDocViewUpdate(LPDocViewUpdateModel model) {
        // Stamps the current user's id into the caller's model in place before sending.
        model.userId = getLPSDKContext().getCurrentUser().getUserId();
        server().send("doc_view_update", model);
    }

    @Override
    public void uploadDocument(LPUploadingDocumentModel model, BJProgressCallback upload, BJProgressCallback transcode) {
        LPWebServer web = getLPSDKContext().getWebServer();
        // Upload progress and failure pass straight to the upload callback; transcoding starts
        // only after a successful upload response.
        web.uploadDocument(model, new BJProgressCallback() {
            @Override
            public void onProgress(long progress, long total) {
                upload.onProgress(progress, total);
            }

            @Override
            public void onResponse(BJResponse response) {
                // The caller is told of the upload first; the id under data in the response body
                // then names the file to transcode.
                upload.onResponse(response);
                String fileId = data(response).get("id").getAsString();
                web.transcode(fileId, new BJProgressCallback() {
                    @Override
                    public void onProgress(long progress, long total) {
                        transcode.onProgress(progress, total);
                    }

                    @Override
                    public void onResponse(BJResponse response) {
                        // The document is announced before the transcode callback runs; the local
                        // list gains it only when the room's doc_add message arrives, not from
                        // this send.
                        server().send("doc_add", LPWebServer.getDocument(fileId));
                        transcode.onResponse(response);
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        transcode.onFailure(e);
                    }
                });
            }

            @Override
            public void onFailure(HttpException e) {
                upload.onFailure(e);
            }
        });
    }

    /**
     * Parses the response body as JSON and returns its data object; an IOException from reading
     * the body is rethrown as an unchecked IllegalStateException.
     */
    private static JsonObject data(BJResponse response) {
        try {
            return JsonParser.parseString(response.getResponseString()).getAsJsonObject().getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes a document from the room; the blackboard (document "0") stays. */
    @Override
    public void deleteDocument(String docId) {
        if (!"0".equals(docId)) server().send("doc_del", docId);
    }

    /** The room's web pages are H5 coursewares, which have no pages here. */
    @Override
    public boolean isContainH5PPTDoc(String docId) {
        // Only the first document with that id is looked at; an id not in the list counts as not
        // H5.
        for (LPDocumentModel doc : docs) {
            if (doc.id.equals(docId)) return ".html".equals(doc.ext);
        }
        return false;
    }

    /** The page's place among all documents' pages; a page not (yet) in the list is past the end. */
    @Override
    public int getAbsolutePageIndex(String docId, int page) {
        // Rebuilds the whole page list on each call. With documents A (3 pages) and B (0 pages) as
        // above, (B, 0) gives 3 and any pair not found gives 4.
        List<DocModel> list = getDocList();
        for (DocModel m : list) {
            if (m.docId.equals(docId) && m.page == page) return m.index;
        }
        return list.size();
    }

    @Override
    public boolean hasPPTAuth() {
        // Teachers and assistants may always turn pages; a student needs their number in the last
        // ppt_auth list.
        return getLPSDKContext().isTeacherOrAssistant()
                || pptAuth.contains(getLPSDKContext().getCurrentUser().getNumber());
    }

    @Override
    public Observable<List<String>> getPublishSubjectOfStudentPPTAuth() {
        // The room's raw ppt_auth stream; the constructor's follower also stores each list it
        // carries.
        return on("ppt_auth");
    }

    @Override
    public LPError requestStudentPPTAuthChange(boolean hasAuth, String userNumber) {
        // Starts from the last list the room sent, not from changes still in flight.
        return changeAuth("ppt_auth", pptAuth, hasAuth, userNumber);
    }

    @Override
    public LPError requestStudentScreenShareChange(boolean hasAuth, String userNumber) {
        return changeAuth("screen_share_auth", screenShareAuth, hasAuth, userNumber);
    }

    @Override
    public LPError requestStudentAssistCameraChange(boolean hasAuth, String userNumber) {
        return changeAuth("assist_camera_auth", assistCameraAuth, hasAuth, userNumber);
    }
}
