package ly.rrnjnx.com.module_basic.bean;

/** A subject (学科) a teacher can teach. */
public class SubjectBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
