package com.baijiayun.playback.bean.models.imodels;

/**
 * Stand-in (playback SDK, not served): the room's announcement.
 */
public interface IAnnouncementModel {
    String getContent();

    String getLink();
}
