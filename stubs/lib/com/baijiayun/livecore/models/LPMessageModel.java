package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IMessageModel;

/** Stand-in for the live SDK's chat message (vendor SDK not served by a registry): who sent what. */
public class LPMessageModel implements IMessageModel {
    public LPUserModel from;
    public String content;

    @Override
    public LPUserModel getFrom() {
        return from;
    }

    @Override
    public String getContent() {
        return content;
    }
}
