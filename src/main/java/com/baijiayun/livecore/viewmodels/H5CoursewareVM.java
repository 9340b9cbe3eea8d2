package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPCoursewareBroadcastModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's web (H5) coursewares: the list, the one window showing one, and the messages the page
 * in it exchanges with the same page on the other members' screens.
 */
public interface H5CoursewareVM {
    List<LPDocumentModel> getAllH5Documents();

    LPDocumentModel getDocInfoByDocId(String docId);

    /** Emits the number of coursewares when the list changes. */
    Observable<Integer> getObservableOfCoursewareChange();

    void deleteCourseware(String docId);

    Observable<LPDocViewUpdateModel> getObservableOfH5DocViewUpdate();

    void requestDocViewUpdate(LPDocViewUpdateModel model);

    /** Asks the room for the courseware window's current place. */
    void requestH5DocViewPosition();

    /** Sends the page's message to the others; an error when it is too long or too frequent. */
    LPError sendH5CoursewareBroadcast(String message);

    /** The others' page messages; value is the message. */
    Observable<LPCoursewareBroadcastModel> getObservableOfCoursewareBroadcastReceive();

    /** The last page message, sent again on request to a page that just loaded. */
    Observable<LPCoursewareBroadcastModel> getObservableOfCoursewareBroadcastCacheReceive();

    void requestCoursewareBroadcastCache();
}
