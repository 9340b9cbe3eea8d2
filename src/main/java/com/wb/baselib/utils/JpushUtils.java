package com.wb.baselib.utils;

import com.wb.baselib.interfaces.JuspLoginCall;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.model.AccessTokenInfo;

/** QQ and WeChat sign-in through the share service (JShareApp sets it up with the app's keys). */
public class JpushUtils {
    private static final JpushUtils INSTANCE = new JpushUtils();

    public static JpushUtils getInstance() {
        return INSTANCE;
    }

    /** Signs in on the platform (ShapeTypeConfig.QQ or WX); the call gets the token, or false. */
    public void UserLoginByJuspLogin(String platform, final JuspLoginCall call) {
        JShareInterface.authorize(platform, new AuthListener() {
            @Override
            public void onComplete(String p, AccessTokenInfo info) {
                call.getJuspLogin(info, true);
            }

            @Override
            public void onError(String p, int errorCode, String message) {
                call.getJuspLogin(null, false);
            }
        });
    }
}
