package com.wb.baselib.bean;

/**
 * The API's answer: {status, msg, data}; status 200 is success.
 */
public class Result<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
