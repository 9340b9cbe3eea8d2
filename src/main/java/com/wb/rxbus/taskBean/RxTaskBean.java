package com.wb.rxbus.taskBean;

/** A task list changed; the type says which list must reload. */
public class RxTaskBean {
    private final int taskType;

    public RxTaskBean(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskType() {
        return taskType;
    }
}
