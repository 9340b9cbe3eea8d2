package ly.rrnjnx.com.module_task.bean;

/** A course or paper a task may have, as its row shows it; is_select "1" when the task has it. */
public interface ChoseItem {
    String getId();

    String getTitle();

    /** The line under the title. */
    String getInfo();

    String getIs_select();

    void setIs_select(String is_select);
}
