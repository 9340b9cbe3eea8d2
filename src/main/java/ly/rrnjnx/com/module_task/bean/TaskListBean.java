/*
 * Holds one published task for the student's list. Every field is a String as received, including
 * the numbers, and there are no setters.
 */
package ly.rrnjnx.com.module_task.bean;

/** A published task in the student's list; count is the number of posts in its discussion. */
public class TaskListBean {
    private String id;
    private String title;
    private String content;
    private String teacher_name;
    private String time;
    /**
     * course_num, paper_num and count are strings that the list joins into its info line without
     * parsing them.
     */
    private String course_num;
    private String paper_num;
    private String count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTime() {
        return time;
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
