package com.baijiahulian.common.networkv2;

import okhttp3.Response;

/**
 * Stand-in (see BJNetworkClient): a failed call; code -1 when no answer came.
 */
public class HttpException extends Exception {
    private final int code;
    private final Response response;

    public HttpException(int code, String message, Response response) {
        super(message);
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public Response getResponse() {
        return response;
    }
}
