package com.baijiayun.videoplayer.player.error;

/**
 * Stand-in (VOD player SDK, not served): why the player can't play.
 */
public class PlayerError {
    private final String message;

    public PlayerError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
