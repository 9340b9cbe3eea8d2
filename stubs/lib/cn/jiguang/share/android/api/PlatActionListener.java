package cn.jiguang.share.android.api;

/** Stand-in for the JShare SDK (a share service, not rebuilt): the outcome of a share. */
public interface PlatActionListener {
    void onComplete(String platform);

    void onError(String platform, int errorCode, String message);
}
