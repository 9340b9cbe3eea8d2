package ly.rrnjnx.com.module_count.bean;

/** A student's mark on one question: 0 not answered, 1 right, 2 wrong. */
public class QuestionListBean {
    private int is_right;

    public int getIs_right() {
        return is_right;
    }
}
