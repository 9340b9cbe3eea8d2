package ly.rrnjnx.com.module_task.bean;

/** One item of a task for the student: a course (is_course "1") or a paper, with a line about it. */
public class CoursePaperListBean {
    private String id;
    private String title;
    private String is_course;
    private String info;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_course() {
        return is_course;
    }

    public String getInfo() {
        return info;
    }
}
