package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.AccessTokenInfo;

/** Stand-in for the JShare SDK (a sign-in service, not rebuilt): the answer of a sign-in. */
public interface AuthListener {
    void onComplete(String platform, AccessTokenInfo info);

    void onError(String platform, int errorCode, String message);
}
