package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Request;

/**
 * Stand-in (see BJNetworkClient): one request, run on the caller's thread.
 */
public class BJNetCall {
    private final BJNetRequestManager manager;
    private final Request request;

    BJNetCall(BJNetRequestManager manager, Request request) {
        this.manager = manager;
        this.request = request;
    }

    /** Runs the call on this thread, tagged with its owner. */
    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(manager.newCall(request.newBuilder().tag(tag).build()).execute());
    }
}
