package com.wb.rxbus.taskBean;

/**
 * A task list changed; the type says which list must reload: 1 a task was edited (its row at
 * postion takes the new title and content), 2 a task or its courses changed, 3 its papers.
 */
public class RxTaskBean {
    private final int taskType;
    private int postion;
    private String title;
    private String content;

    public RxTaskBean(int taskType) {
        this.taskType = taskType;
    }

    public RxTaskBean(int taskType, int postion, String title, String content) {
        this.taskType = taskType;
        this.postion = postion;
        this.title = title;
        this.content = content;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getPostion() {
        return postion;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
