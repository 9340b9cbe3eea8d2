package com.baijiahulian.common.networkv2;

/**
 * Stand-in (see BJNetworkClient): the answer of an asynchronous call.
 */
public interface BJNetCallback {
    void onResponse(BJResponse response);

    void onFailure(HttpException e);
}
