package com.baijiayun.playback.context;

/**
 * Stand-in (playback SDK, not served): an error of the room, with its code.
 */
public class LPError extends RuntimeException {
    private final int code;

    public LPError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LPError(int code, Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Any other failure: code -4 with the failure's message. */
    public static LPError getNewError(Throwable t) {
        return new LPError(-4, t);
    }
}
