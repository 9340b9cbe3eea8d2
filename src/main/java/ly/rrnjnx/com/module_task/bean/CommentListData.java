/*
 * Holds one discussion post as received, with every field a String and no setters.
 */
package ly.rrnjnx.com.module_task.bean;

/** A post in a task's discussion. */
public class CommentListData {
    private String name;
    /**
     * The poster's image reference, exactly as sent.
     */
    private String small_img;
    private String content;
    private String time;

    public String getName() {
        return name;
    }

    public String getSmall_img() {
        return small_img;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
