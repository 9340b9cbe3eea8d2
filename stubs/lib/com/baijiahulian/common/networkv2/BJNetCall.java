package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in (see BJNetworkClient): one request, run on the caller's thread or in the background.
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

    /** Runs the call in the background and answers the callback there. */
    public void executeAsync(Object tag, final BJNetCallback callback) {
        manager.newCall(request.newBuilder().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpException(-1, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    callback.onResponse(new BJResponse(response));
                } else {
                    callback.onFailure(new HttpException(response.code(), response.message(), response));
                }
            }
        });
    }
}
