package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Stand-in (see BJNetworkClient): makes calls, tagged by their owner so the owner can cancel them.
 */
public class BJNetRequestManager {
    private final BJNetworkClient client;

    public BJNetRequestManager(BJNetworkClient client) {
        this.client = client;
    }

    /** A GET whose body the caller writes to the file. */
    public BJNetCall newDownloadCall(String url, File target, Map<String, String> headers) {
        return new BJNetCall(this, request(url, headers).get().build());
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        return new BJNetCall(this, request(url, headers).post(body.body).build());
    }

    /** Cancels the running calls tagged with this owner. */
    public void cancelCalls(Object tag) {
        for (Call call : client.okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    Call newCall(Request request) {
        return client.okHttpClient.newCall(request);
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) builder.header(h.getKey(), h.getValue());
        }
        return builder;
    }
}
