package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;

/**
 * Stand-in (playback SDK, not served): the room's notice.
 */
public class LPNoticeModel implements IAnnouncementModel {
    public String content = "";
    public String link = "";

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getLink() {
        return link;
    }
}
