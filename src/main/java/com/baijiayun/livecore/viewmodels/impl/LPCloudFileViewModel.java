/*
 * Keeps an organization user's cloud file listing and a directory breadcrumb for a live room,
 * loading both from the room's web server and publishing each change through two observable
 * subjects. Listing requests for the root, a folder, a search, a breadcrumb jump or a refresh all
 * go through requestCloudFileData. It checks the user, drops stale folder targets, parses the
 * response, runs a callback that updates the breadcrumb, and then replaces the file list. Upload
 * and delete call the web server directly, and delete removes the local entry only after the
 * server reports errNo 0.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.cloudfile.LPReqCloudDeleteModel;
import com.baijiayun.livecore.models.file.cloudfile.LPReqCloudFileAllModel;
import com.baijiayun.livecore.models.file.cloudfile.LPResCloudFileAllModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class LPCloudFileViewModel extends LPBaseViewModel implements CloudFileVM {

    private static final String TAG = LPCloudFileViewModel.class.getSimpleName();


    /**
     * Current listing. addCloudFile and the delete callback change this same list in place and
     * then set it again so observers are notified.
     */
    private LPKVOSubject<List<LPCloudFileModel>> cloudFiles = new LPKVOSubject<List<LPCloudFileModel>>(new ArrayList<>());
    /**
     * Breadcrumb: empty at the root, otherwise the folders entered in order, with the last one as
     * the current folder. A search replaces it with one placeholder entry that holds only a search
     * label.
     */
    private LPKVOSubject<List<LPCloudFileModel>> dirRecords = new LPKVOSubject<List<LPCloudFileModel>>(new ArrayList<>());

    public LPCloudFileViewModel(LPSDKContext context) {
        super(context);
        init();
    }

    @Override
    public void uploadCloudFileWithProgress(LPUploadingDocumentModel uploadingDocumentModel, BJProgressCallback bjProgressCallback) {
        // Non-organization users get a silent no-op here, as in addCloudFile, deleteCloudFile and
        // requestCloudFileData.
        if (!getLPSDKContext().getEnterRoomConfig().userData.isOrgUser) {
            return;
        }

        getLPSDKContext().getWebServer().uploadCloudFileWithProgress(getLPSDKContext().getRoomToken(), String.valueOf(getLPSDKContext().getRoomInfo().roomId), uploadingDocumentModel, bjProgressCallback);
    }

    @Override
    public void addCloudFile(LPCloudFileModel lpCloudFileModel) {
        if (!getLPSDKContext().getEnterRoomConfig().userData.isOrgUser) {
            return;
        }

        // Duplicates are matched by fileId, so adding a file whose id is already listed changes
        // nothing and notifies no one.
        List<LPCloudFileModel> fileList = cloudFiles.getParameter();
        for (LPCloudFileModel item : fileList) {
            if (lpCloudFileModel.getFileId().equals(item.getFileId())) {
                return;
            }
        }
        fileList.add(lpCloudFileModel);
        cloudFiles.setParameter(fileList);
    }

    @Override
    public void deleteCloudFile(String fileId) {
        if (!getLPSDKContext().getEnterRoomConfig().userData.isOrgUser) {
            return;
        }

        LPReqCloudDeleteModel req = new LPReqCloudDeleteModel(fileId, getLPSDKContext().getRoomToken(), getLPSDKContext().getCurrentUser().getNumber(), String.valueOf(getLPSDKContext().getRoomInfo().roomId));

        getLPSDKContext().getWebServer().requestCloudFileDelete(req, this, new BJNetCallback() {
            @Override
            public void onResponse(BJResponse bjResponse) {
                try {
                    ResponseBody responseBody = bjResponse.getResponse().body();
                    if (responseBody == null) {
                        logError("deleteCloudFile response body = null !!");
                        return;
                    }
                    LPShortResult shortResult = LPJsonUtils.parseString(responseBody.string(), LPShortResult.class);
                    // A non-zero errNo leaves the list unchanged and logs nothing.
                    if (shortResult.errNo != 0) {
                        return;
                    }

                    List<LPCloudFileModel> tmp = cloudFiles.getParameter();
                    for (LPCloudFileModel item : tmp) {
                        if (item.getFileId().equals(fileId)) {
                            // Returning right after the removal stops the for-each loop from
                            // continuing over the changed list, and only the first entry with a
                            // matching id is removed.
                            tmp.remove(item);
                            cloudFiles.setParameter(tmp);
                            return;
                        }
                    }

                } catch (Exception e) {
                    logError("requestCloudFileAll exception, msg = " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                logError("deleteCloudFile onFailure, msg = " + e.getMessage());
            }
        });
    }

    @Override
    public void requestCloudFileAll() {
        requestCloudFileInDir(null);
    }

    @Override
    public void requestSearchFile(String key, boolean isOnline) {
        // A null or empty key falls back to the root listing, which also clears the breadcrumb.
        if (TextUtils.isEmpty(key)) {
            requestCloudFileAll();
            return;
        }
        // The search request has a null dir, so isValidDirTarget returns false and the request is
        // never dropped as stale. On success the breadcrumb becomes the single search placeholder.
        requestCloudFileData(new ReqDirData(key), () -> showSearchRecord(key));
    }

    private void showSearchRecord(String key) {
        List<LPCloudFileModel> tmp = new ArrayList<>();

        LPCloudFileModel item = new LPCloudFileModel();
        item.setSearchKey("搜索\"" + key + "\"");
        tmp.add(item);

        dirRecords.setParameter(tmp);
    }

    @Override
    public void requestCloudFileInDir(LPCloudFileModel dir) {
        // force is false, so a folder that is not a direct child of the current breadcrumb top is
        // dropped, and so is a plain file.
        requestCloudFileData(new ReqDirData(dir,false), () -> pushDirRecord(dir));
    }

    private void pushDirRecord(LPCloudFileModel dir) {
        // A null dir means the root, so the trail resets to empty.
        if (dir == null) {
            dirRecords.setParameter(new ArrayList<>());
        } else {

            // The entry is appended to a copy, so observers receive a new list object and not the
            // old one changed in place.
            List<LPCloudFileModel> tmp = new ArrayList<>(dirRecords.getParameter());
            tmp.add(dir);
            dirRecords.setParameter(tmp);
        }
    }

    @Override
    public void requestBackDirRecord(int position) {
        // Only entries before the last are accepted, because the last entry is the current folder.
        // With 3 records, positions 0 and 1 pass and 2 is ignored. With 0 records the bound is -1,
        // so every position is rejected.
        if (position < 0 || position >= dirRecords.getParameter().size() -1){
            return;
        }

        LPCloudFileModel dir = dirRecords.getParameter().get(position);
        // force is true because the target is an ancestor, not a child of the current folder, and
        // the staleness check would otherwise drop it.
        requestCloudFileData(new ReqDirData(dir, true), () -> backToDirRecord(dir));
    }

    private void backToDirRecord(LPCloudFileModel dir){
        List<LPCloudFileModel> tmp = new ArrayList<>(dirRecords.getParameter());

        if (tmp.size() == 0) {
            return;
        }

        LPCloudFileModel popDir = null;
        // Walks from the end down to index 1, removing entries until one has the target's finder
        // id. Index 0 is never removed. For [A,B,C] back to B, C is removed and the loop stops at
        // B. Back to A, C and B are removed and the loop ends at index 0, leaving [A].
        for(int from = tmp.size() - 1;from > 0;from --){
            popDir = tmp.get(from);
            if(popDir.getFinderId().equals(dir.getFinderId())){
                break;
            }
            tmp.remove(from);
        }

        dirRecords.setParameter(tmp);
    }

    private void requestCloudFileData(ReqDirData reqData,IOnChangeDirResponseListener responseListener) {
        if (!getLPSDKContext().getEnterRoomConfig().userData.isOrgUser) {
            //非机构用户无权使用云文件
            return;
        }

        // Checked before sending so a stale folder click produces no request.
        if(isValidDirTarget(reqData.dir) && !reqData.force){
            return;
        }

        LPReqCloudFileAllModel req = new LPReqCloudFileAllModel(getLPSDKContext().getRoomToken(), String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getCurrentUser().getUser().getNumber());
        // The root and search requests send an empty parent finder id.
        req.setParentFinderId(reqData.dir == null ? "" : reqData.dir.getFinderId());
        req.setSearchKey(reqData.searchKey);

        getLPSDKContext().getWebServer().requestCloudFileAll(req, this, new BJNetCallback() {
            @Override
            public void onResponse(BJResponse bjResponse) {
                try {
                    ResponseBody responseBody = bjResponse.getResponse().body();
                    if (responseBody == null) {
                        logError("requestCloudFileAll response body = null !!");
                        return;
                    }
                    LPShortResult shortResult = LPJsonUtils.parseString(responseBody.string(), LPShortResult.class);
                    if (shortResult.errNo != 0) {
                        return;
                    }

                    // A data field that is not a JSON object throws on this cast, and the catch
                    // below logs it.
                    LPResCloudFileAllModel responseModel = LPJsonUtils.parseJsonObject((JsonObject) shortResult.data, LPResCloudFileAllModel.class);
                    // Checked again because the breadcrumb may have changed while the request was
                    // in flight. A response that has become stale is discarded.
                    if(isValidDirTarget(reqData.dir) && !reqData.force){
                        return;
                    }

                    // The breadcrumb is updated before the listing, so dirRecords observers see
                    // the new trail before cloudFiles changes.
                    if (responseListener != null) {
                        responseListener.onChangeDir();
                    }

                    // A missing model or a missing file list both show as an empty listing.
                    if(responseModel == null || responseModel.getCloudFiles() == null){
                        cloudFiles.setParameter(new ArrayList<>());
                    }else{
                        List<LPCloudFileModel> tmpList = responseModel.getCloudFiles();
                        for(int from = 0;from < tmpList.size();from++){
                            LPCloudFileModel item = tmpList.get(from);
                            // Folders are stamped with the requested folder's finder id. When one
                            // is opened later, isValidDirTarget can then match its parent against
                            // the breadcrumb top. Root and search results keep the parent id the
                            // server sent.
                            if(item.isDirectory() && reqData.dir != null){
                                item.setParentFinderId(reqData.dir.getFinderId());
                            }
                        }

                        cloudFiles.setParameter(responseModel.getCloudFiles());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logError("requestCloudFileAll exception, msg = " + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e) {
                logError("requestCloudFileAll onFailure, msg = " + e.getMessage());
            }
        });
    }

    // true when the target is a file or is not a direct child of the current directory record
    private synchronized boolean isValidDirTarget(LPCloudFileModel dir){
        // Root and search requests pass a null dir and are never treated as stale.
        if(dir == null){
            return false;
        }

        if(!dir.isDirectory()){
            return true;
        }

        String dirFinderId = dir.getParentFinderId();
        List<LPCloudFileModel> tmp = new ArrayList<>(dirRecords.getParameter());
        // empty covers a root-level folder opened while the trail is empty. valid covers a folder
        // whose parent is the trail's top. With trail [A], a folder whose parent is A's finder id
        // returns false and loads, while a parent X returns true and is dropped.
        boolean empty = tmp.size() == 0 && dirFinderId == null;
        boolean valid = tmp.size() > 0 && dirFinderId != null && dirFinderId.equals(tmp.get(tmp.size() - 1).getFinderId());
        return !empty && !valid;
    }

    @Override
    public void onRefresh() {
        // Reloads the current folder, or the root when the trail is empty. It passes force and no
        // listener, so the breadcrumb stays as it is.
        List<LPCloudFileModel> tmp = new ArrayList<>(dirRecords.getParameter());
        if(tmp.size() == 0){
            requestCloudFileData(new ReqDirData(null, true), null);
        }else{
            requestCloudFileData(new ReqDirData(tmp.get(tmp.size() - 1), true), null);
        }
    }

    @Override
    public Flowable<List<LPCloudFileModel>> getObservableOfCloudListChanged() {
        // Each emission is copied into a new ArrayList, so subscribers get a snapshot apart from
        // the stored list.
        return cloudFiles.newObservableOfParameterChanged().map(ArrayList::new);
    }

    @Override
    public List<LPCloudFileModel> getCloudFileList() {
        return cloudFiles.getParameter();
    }

    @Override
    public Flowable<List<LPCloudFileModel>> getObservableOfDirRecordChanged() {
        return dirRecords.newObservableOfParameterChanged().map(ArrayList::new);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void logError(String msg) {
        // Errors go to the remote error log, prefixed with the class name.
        AliYunLogHelper.getInstance().addErrorLog(TAG + " : " + msg);
    }

    private void init() {

    }

    /**
     * Parameters of one listing request. Only the folder constructor sets force. The key
     * constructor leaves dir null and force false.
     */
    static class ReqDirData{
        private LPCloudFileModel dir;
        private boolean force;
        private String searchKey;

        public ReqDirData(LPCloudFileModel dir, boolean force){
            this.dir = dir;
            this.force = force;
        }

        public ReqDirData(String key){
            searchKey = key;
        }

    }

    /**
     * Runs once per successful, non-stale response, before the listing is replaced. It is used to
     * update the breadcrumb.
     */
    interface IOnChangeDirResponseListener{
        void onChangeDir();
    }
}
