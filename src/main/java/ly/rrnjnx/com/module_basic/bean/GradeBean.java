package ly.rrnjnx.com.module_basic.bean;

/** A grade (年级); it shows as its name in pickers. */
public class GradeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
