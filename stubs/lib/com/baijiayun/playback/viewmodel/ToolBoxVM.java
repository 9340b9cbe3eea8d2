package com.baijiayun.playback.viewmodel;

/**
 * Stand-in (playback SDK, not served): the replay's toolbox (quizzes, answers).
 */
public interface ToolBoxVM {
    void destroy();
}
