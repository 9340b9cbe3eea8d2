package ly.rrnjnx.com.module_task.bean;

/** A paper of a task, or one of the teacher's papers to choose (is_select "1" when the task has it). */
public class PaperListData {
    private String id;
    private String name;
    private String question_num;
    private String is_select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }
}
