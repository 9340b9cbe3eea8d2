package com.baijiayun.livecore.models;

import com.google.gson.JsonObject;

/** Stand-in for the live SDK's free-form room message (vendor SDK not served by a registry). */
public class LPJsonModel {
    public JsonObject data;

    public LPJsonModel(JsonObject data) {
        this.data = data;
    }
}
