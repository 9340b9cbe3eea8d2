/*
 * Declares the contract for a cloud-file view model: callers issue void requests to list all
 * files, open a directory, step back, search, upload, add or delete, and read results through two
 * Flowable streams or the list getter. Upload progress goes to the BJProgressCallback passed in,
 * not through the streams.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;

import io.reactivex.Flowable;

import java.util.List;

/**
 * <p>
 * 云文件数据处理
 */
public interface CloudFileVM {

    void destroy();

    void onRefresh();

    /**
     * 请求所有文件List
     */
    void requestCloudFileAll();

    /**
     * 请求改目录下所有文件
     */
    void requestCloudFileInDir(LPCloudFileModel dirModel);

    /**
     * 返回上层目录
     */
    void requestBackDirRecord(int count);

    void requestSearchFile(String keyWord, boolean isBJY);

    /**
     * 上传文件
     */
    void uploadCloudFileWithProgress(LPUploadingDocumentModel file, BJProgressCallback callback);

    List<LPCloudFileModel> getCloudFileList();

    Flowable<List<LPCloudFileModel>> getObservableOfDirRecordChanged();

    Flowable<List<LPCloudFileModel>> getObservableOfCloudListChanged();

    void deleteCloudFile(String fileId);

    void addCloudFile(LPCloudFileModel file);
}
