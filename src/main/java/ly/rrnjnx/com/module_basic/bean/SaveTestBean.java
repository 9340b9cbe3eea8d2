/*
 * Holds one page of collected questions: the page's list of entries, each carrying the question's
 * id and title as strings, filled from the answer and only read through getters.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** One page of collected questions (Question/collectQuestionList). */
public class SaveTestBean {
    private List<CollectInfoBean> collect_info;

    public List<CollectInfoBean> getCollect_info() {
        return collect_info;
    }

    /**
     * One collected question; question_id is a string, the same as the title.
     */
    public static class CollectInfoBean {
        private String question_id;
        private String title;

        public String getQuestion_id() {
            return question_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
