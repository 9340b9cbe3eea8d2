package com.baijiayun.livecore.models;

import java.util.List;
/** Stand-in for the live SDK's list of chat bans (vendor SDK not served by a registry). */
public class LPForbidListModel {
    public List<LPForbidUserModel> userList;

    public LPForbidListModel(List<LPForbidUserModel> userList) {
        this.userList = userList;
    }
}
