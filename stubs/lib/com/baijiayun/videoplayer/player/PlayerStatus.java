package com.baijiayun.videoplayer.player;

/**
 * Stand-in (VOD player SDK, not served): the player's states.
 */
public enum PlayerStatus {
    STATE_IDLE, STATE_PREPARED, STATE_STARTED, STATE_PAUSED, STATE_PLAYBACK_COMPLETED, STATE_ERROR
}
