/*
 * Holds one teacher's task. Only title, content and status have setters, so the list can change a
 * row in place after an edit or a publish. All fields are Strings, which keeps the class
 * serializable when it is passed on.
 */
package ly.rrnjnx.com.module_task.bean;

import java.io.Serializable;

/** A teacher's task as its list row shows it; handed to the edit screen whole. status "1" is published. */
public class TeachTaskList implements Serializable {
    private String id;
    private String title;
    private String content;
    private String time;
    /**
     * The list treats only "1" as published. upItem writes "1" through setStatus.
     */
    private String status;
    private String course_num;
    private String paper_num;
    private String count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Used together with setContent when an edit comes back, so the row changes without reloading
     * the list.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCourse_num() {
        return course_num;
    }

    public String getPaper_num() {
        return paper_num;
    }

    public String getCount() {
        return count;
    }
}
