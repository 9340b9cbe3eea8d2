package com.wb.baselib.appconfig;

import cn.jiguang.share.android.api.JShareInterface;

/** The sign-in and share platforms, by the names the share service knows them. */
public interface ShapeTypeConfig {
    String QQ = JShareInterface.QQ;
    String WX = JShareInterface.WECHAT;
    String WXP = JShareInterface.WECHAT_MOMENTS;
}
