package com.baijiayun.livecore.models.animppt;

/** Stand-in for the live SDK's page-turned message (vendor SDK not served by a registry). */
public class LPAnimPPTPageChangeEndModel {
    public String docId;
    /** The page now shown (from 0). */
    public int page;

    public LPAnimPPTPageChangeEndModel(String docId, int page) {
        this.docId = docId;
        this.page = page;
    }
}
