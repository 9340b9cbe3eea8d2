package ly.rrnjnx.com.module_task.bean;

/** A course of a task, or one to choose for it (is_select "1" when the task has it). */
public class CourseListData implements ChoseItem {
    private String id;
    private String title;
    private String image_url;
    private String info;
    private String is_select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getInfo() {
        return info;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }
}
