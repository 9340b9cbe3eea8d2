package com.baijiahulian.common.networkv2;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Stand-in (see BJNetworkClient): a request body.
 */
public class BJRequestBody {
    final RequestBody body;

    private BJRequestBody(RequestBody body) {
        this.body = body;
    }

    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        return new BJRequestBody(form.build());
    }
}
