package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;

import java.util.ArrayList;
import java.util.List;
/** Stand-in for the live SDK's group of members (vendor SDK not served by a registry). */
public class LPGroupItem {
    public int id;
    public LPResRoomGroupInfoModel.GroupItem groupItemModel;
    public List<LPUserModel> userModelList = new ArrayList<>();

    public LPGroupItem(int id) {
        this.id = id;
    }
}
