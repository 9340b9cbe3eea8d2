package com.baijiahulian.common.networkv2;

/**
 * Stand-in (see BJNetworkClient): the answer of an upload, with its progress.
 */
public abstract class BJProgressCallback implements BJNetCallback {
    public abstract void onProgress(long progress, long total);
}
