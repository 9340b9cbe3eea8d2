package ly.rrnjnx.com.module_task.bean;

/** A paper of a task, or one of the teacher's papers to choose (is_select "1" when the task has it). */
public class PaperListData implements ChoseItem {
    private String id;
    private String name;
    private String question_num;
    private String is_select;

    public String getId() {
        return id;
    }

    /** The paper's name. */
    public String getTitle() {
        return name;
    }

    /** How many questions it has. */
    public String getInfo() {
        return "共" + question_num + "题";
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }
}
