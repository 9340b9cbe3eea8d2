package com.wb.baselib.interfaces;

import cn.jiguang.share.android.model.AccessTokenInfo;

/** The answer of a QQ or WeChat sign-in: the token (null on failure) and whether it worked. */
public interface JuspLoginCall {
    void getJuspLogin(AccessTokenInfo accessTokenInfo, boolean isLogin);
}
