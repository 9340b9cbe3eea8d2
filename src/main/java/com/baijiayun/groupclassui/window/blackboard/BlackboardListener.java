package com.baijiayun.groupclassui.window.blackboard;

/**
 * What the room asks of the blackboard: follow its scroll and reach its window.
 */
public interface BlackboardListener {
    void initBlackboardListener();

    /** Scrolls the blackboard to a fraction (0 top .. 1 bottom) of its height. */
    void scrollTo(float newX);

    BlackImageWindow getBlackImageWindow();
}
