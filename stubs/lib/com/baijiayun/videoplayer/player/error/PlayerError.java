package com.baijiayun.videoplayer.player.error;

/**
 * Stand-in (VOD player SDK, not served): why the player can't play.
 */
public class PlayerError {
    private final int code;
    private final String message;

    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
