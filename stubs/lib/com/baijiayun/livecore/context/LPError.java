package com.baijiayun.livecore.context;

/**
 * Stand-in for the live SDK's error (a vendor SDK not served by a registry): a code and a message.
 */
public class LPError {
    /** Entering failed: the join code names no member of the room. */
    public static final int CODE_ERROR_INVALID_CODE = -1;
    /** This member was sent out of the room (kicked, or another device entered as them). */
    public static final int CODE_ERROR_LOGIN_KICK_OUT = -21;
    /** This member's audition (a trial visit) is over. */
    public static final int CODE_ERROR_LOGIN_AUDITION = -40;
    /** The room's connection dropped. */
    public static final int CODE_ERROR_ROOMSERVER_LOSE_CONNECTION = -11;
    /** Not allowed for this role. */
    public static final int CODE_ERROR_PERMISSION_DENY = -13;

    private final long code;
    private final String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LPError(" + code + ", " + message + ")";
    }
}
