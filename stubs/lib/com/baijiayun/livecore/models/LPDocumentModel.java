package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's document (vendor SDK not served by a registry). */
public class LPDocumentModel {
    public String id;
    public String name;
    /** The file type with its dot, as ".pdf". */
    public String ext;
    /** The first page's picture, or the H5 page. */
    public String url;
    /** The animated version (empty for a static document). */
    public String pptUrl;
    public int totalPages = 1;
    public ExtraModel extraModel = new ExtraModel();

    public static class ExtraModel {
        /** The blackboard's scroll position, 0 (top) to 1, as a number. */
        public String scrollTop = "0";
    }
}
