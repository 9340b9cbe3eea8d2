/*
 * A Serializable holder for news_count, kept as a String, so any numeric use needs parsing first.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.io.Serializable;

public class MessageNumBean implements Serializable {
    private  String news_count;

    public String getNews_count() {
        return news_count;
    }

    public void setNews_count(String news_count) {
        this.news_count = news_count;
    }
}
