package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's password lottery (vendor SDK not served by a registry). */
public class LPCommandLotteryModel {
    public String command;

    public LPCommandLotteryModel(String command) {
        this.command = command;
    }
}
