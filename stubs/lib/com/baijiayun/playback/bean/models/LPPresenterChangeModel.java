package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in (playback SDK, not served): the room's presenter changed.
 */
public class LPPresenterChangeModel {
    @SerializedName("presenter_id")
    public String presenterId;
}
