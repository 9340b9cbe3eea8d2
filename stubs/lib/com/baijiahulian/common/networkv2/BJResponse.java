package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in (see BJNetworkClient): a response.
 */
public class BJResponse {
    private final Response response;

    public BJResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public Response getResponse() {
        return response;
    }

    /** The body as text (reads and closes it). */
    public String getResponseString() throws IOException {
        return response.body() == null ? "" : response.body().string();
    }
}
