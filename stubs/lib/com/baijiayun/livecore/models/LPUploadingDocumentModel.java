package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's document being uploaded (vendor SDK not served by a registry). */
public class LPUploadingDocumentModel {
    public String filePath;
    public boolean isAnimPPT;

    public LPUploadingDocumentModel(String filePath, boolean isAnimPPT) {
        this.filePath = filePath;
        this.isAnimPPT = isAnimPPT;
    }
}
