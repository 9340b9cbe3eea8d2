package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's document page or scroll change (vendor SDK not served by a registry). */
public class LPDocUpdateModel {
    public String docId;
    /** The page now shown. */
    public int page;
    public LPDocumentModel.ExtraModel docUpdateExtraModel;
}
