package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

/**
 * A small blackboard's state: the teacher setting it up (to publish), a student writing, the
 * teacher reviewing the boards handed in (all committed once every one is in), or a board shown
 * to everyone.
 */
public enum SmallBlackboardStatus {
    TEACHER_TO_PUBLISH, STUDENT_WRITING, TEACHER_REVIEW, ALL_COMMITTED, PUBLISH_TO_ALL
}
