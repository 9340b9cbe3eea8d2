package ly.rrnjnx.com.module_count.bean;

/** One question's share of right answers among those who answered it, 0-100. */
public class QuestionListPercentBean {
    private String right_percent;

    public String getRight_percent() {
        return right_percent;
    }
}
