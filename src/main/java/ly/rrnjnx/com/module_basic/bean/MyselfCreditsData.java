package ly.rrnjnx.com.module_basic.bean;

/** A wallet record: when, and how much. */
public class MyselfCreditsData {
    private String time;
    private String num;

    public String getTime() {
        return time;
    }

    public String getNum() {
        return num;
    }
}
