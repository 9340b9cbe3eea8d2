package com.baijiayun.livecore.models;

import java.util.List;
/** Stand-in for the live SDK's list of the room's documents (vendor SDK not served by a registry). */
public class LPResRoomDocAllModel {
    public List<LPDocumentModel> docList;

    public LPResRoomDocAllModel(List<LPDocumentModel> docList) {
        this.docList = docList;
    }
}
