package com.baijiayun.livecore.viewmodels;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPDocUpdateModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's documents: their pages in order (document "0", the blackboard, first), the windows
 * they are shown in, page turns, and which students may turn pages.
 */
public interface DocListVM {
    /** Every page of every document, in order. */
    List<LPDocListViewModel.DocModel> getDocList();

    Observable<List<LPDocListViewModel.DocModel>> getObservableOfDocListChanged();

    Observable<LPResRoomDocAllModel> getObservableOfDocAll();

    Observable<LPDocumentModel> getObservableOfDocAdd();

    Observable<String> getObservableOfDocDelete();

    /** Page turns and blackboard scrolls. */
    Observable<LPDocUpdateModel> getObservableOfDocUpdate();

    /** Turns a document to a page (or scrolls the blackboard, document "0"). */
    void requestDocUpdate(LPDocUpdateModel model);

    void requestDocViewUpdate(LPDocViewUpdateModel model);

    /**
     * Uploads a file to the room's document store, has it converted into pages and adds it to the
     * room: {@code upload} hears the sending, {@code transcode} the conversion (its answer comes
     * once the document is in the room's list).
     */
    void uploadDocument(LPUploadingDocumentModel model, BJProgressCallback upload, BJProgressCallback transcode);

    void deleteDocument(String docId);

    boolean isContainH5PPTDoc(String docId);

    /** The position in getDocList of a document's page (past the end for a page not in it). */
    int getAbsolutePageIndex(String docId, int page);

    /** Whether this member may turn pages. */
    boolean hasPPTAuth();

    /** The numbers of the students who may turn pages, whenever it changes. */
    Observable<List<String>> getPublishSubjectOfStudentPPTAuth();

    LPError requestStudentPPTAuthChange(boolean hasAuth, String userNumber);

    LPError requestStudentScreenShareChange(boolean hasAuth, String userNumber);

    LPError requestStudentAssistCameraChange(boolean hasAuth, String userNumber);
}
