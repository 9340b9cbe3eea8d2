package com.baijiayun.groupclassui.window.coursewaremanage;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

/** The courseware manager: opening, uploading and converting the room's documents. */
public interface CourseManageContract {

    interface CourseManageView {
        void setPresenter(BasePresenter presenter);

        void showToast(String toastText);

        void addUploadDocument(String path);

        void removeUploadDocument(String path);

        void uploadProgress(String path, int progress);

        void startTranslate(String path);

        void translateProgress(String path, int progress);

        void uploadFailure(HttpException e, String path);

        void notifyExceedH5PPT();
    }

    interface CourseManagePresenter extends BasePresenter {
        /** Opens a document in a window on the board. */
        void requestDocViewUpdate(LPDocListViewModel.DocModel docModel);

        /** Opens a web courseware in the board's web window. */
        void requestH5DocViewUpdate(LPDocumentModel documentModel);

        /** Uploads a picture and puts it on the blackboard. */
        void sendImageShape(String path);

        /** Uploads a document (animated or not) and adds it to the room's documents. */
        void sendPPTDocument(String path, boolean isAnimPPT);
    }
}
