/*
 * Holds grade_list, a list of GradeBean, behind a plain setter and getter; it implements neither
 * Parcelable nor Serializable.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

public class GradeData {
    private List<GradeBean> grade_list;

    public void setGrade_list(List<GradeBean> grade_list) {
        this.grade_list = grade_list;
    }

    public List<GradeBean> getGrade_list() {
        return grade_list;
    }
}
