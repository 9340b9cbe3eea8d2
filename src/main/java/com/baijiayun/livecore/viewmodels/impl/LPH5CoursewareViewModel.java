/*
 * Tracks the room's H5 coursewares and carries page-to-page messages between members. The document
 * list is replaced by h5_doc_all and shrunk by h5_doc_del, each change emitting the new count.
 * Deletes and view updates are sent to the room, and only its answers change local state. Outgoing
 * broadcasts pass a length check and a sliding rate limit before being sent, and incoming ones
 * drop those this member sent.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPCoursewareBroadcastModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's web coursewares and the messages their pages exchange. A page message may not be
 * longer than MAX_MESSAGE characters, nor more than MAX_PER_SECOND be sent in a second.
 */
public class LPH5CoursewareViewModel extends LPBaseViewModel implements H5CoursewareVM {
    public static final int MAX_MESSAGE = 8192;
    public static final int MAX_PER_SECOND = 10;

    private final List<LPDocumentModel> documents = new ArrayList<>();
    /**
     * Emits the number of coursewares after each change, not the list itself.
     */
    private final PublishSubject<Integer> coursewareChange = PublishSubject.create();
    /**
     * A ring of the last MAX_PER_SECOND send times; once that many sends have happened, slot
     * sendCount % MAX_PER_SECOND holds the oldest of them.
     */
    private final long[] sendTimes = new long[MAX_PER_SECOND];
    private int sendCount;

    public LPH5CoursewareViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        follow("h5_doc_all", (List<LPDocumentModel> list) -> {
            documents.clear();
            documents.addAll(list);
            coursewareChange.onNext(documents.size());
        });
        follow("h5_doc_del", (String docId) -> {
            documents.removeIf(doc -> doc.id.equals(docId));
            coursewareChange.onNext(documents.size());
        });
    }

    @Override
    public List<LPDocumentModel> getAllH5Documents() {
        return new ArrayList<>(documents);
    }

    @Override
    public LPDocumentModel getDocInfoByDocId(String docId) {
        for (LPDocumentModel doc : documents) {
            // The first match wins; an unknown id gives null.
            if (doc.id.equals(docId)) return doc;
        }
        return null;
    }

    @Override
    public Observable<Integer> getObservableOfCoursewareChange() {
        return coursewareChange;
    }

    @Override
    public void deleteCourseware(String docId) {
        server().send("h5_doc_del", docId);
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfH5DocViewUpdate() {
        return on("h5_doc_view_update");
    }

    @Override
    public void requestDocViewUpdate(LPDocViewUpdateModel model) {
        model.userId = getLPSDKContext().getCurrentUser().getUserId();
        server().send("h5_doc_view_update", model);
    }

    @Override
    public void requestH5DocViewPosition() {
        server().send("h5_doc_view_position_req", null);
    }

    @Override
    public LPError sendH5CoursewareBroadcast(String message) {
        // A null message skips the length check and is sent as is.
        if (message != null && message.length() > MAX_MESSAGE) return new LPError(-26, "消息体过长");
        long now = System.currentTimeMillis();
        // Allows at most ten sends in any 1000 ms. Example: sends at 0, 100, and so on up to 900
        // ms fill every slot; one at 950 ms meets slot 0 holding 0 and is refused, while one at
        // 1000 ms is allowed and overwrites slot 0. Refused sends are not recorded.
        if (sendCount >= MAX_PER_SECOND && now - sendTimes[sendCount % MAX_PER_SECOND] < 1000) {
            return new LPError(-27, "发送消息过于频繁");
        }
        sendTimes[sendCount % MAX_PER_SECOND] = now;
        sendCount++;
        server().send("h5_broadcast", new LPCoursewareBroadcastModel(message, getLPSDKContext().getCurrentUser().getUserId()));
        return null;
    }

    /** The other members' page messages (this member's own come back from the room and are dropped). */
    @Override
    public Observable<LPCoursewareBroadcastModel> getObservableOfCoursewareBroadcastReceive() {
        // The current user's id is read again for each item, not once at subscription.
        return server().<LPCoursewareBroadcastModel>on("h5_broadcast")
                .filter(m -> !m.userId.equals(getLPSDKContext().getCurrentUser().getUserId()));
    }

    @Override
    public Observable<LPCoursewareBroadcastModel> getObservableOfCoursewareBroadcastCacheReceive() {
        return on("h5_broadcast_cache");
    }

    @Override
    public void requestCoursewareBroadcastCache() {
        server().send("h5_broadcast_cache_req", null);
    }
}
