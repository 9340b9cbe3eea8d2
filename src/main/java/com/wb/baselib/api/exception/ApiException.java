package com.wb.baselib.api.exception;

/**
 * An API call's failure: the server's status (or a local 100x code), its message, and the data the
 * server sent with it.
 */
public class ApiException extends RuntimeException {
    private final int code;
    public String message;
    public Object data;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ApiException(int code, String message, Object data) {
        this(code, message);
        this.data = data;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
