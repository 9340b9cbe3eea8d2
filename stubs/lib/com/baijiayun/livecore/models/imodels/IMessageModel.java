package com.baijiayun.livecore.models.imodels;

/** Stand-in for the live SDK's chat message interface (vendor SDK not served by a registry). */
public interface IMessageModel {
    IUserModel getFrom();

    String getContent();
}
