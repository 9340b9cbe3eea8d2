/*
 * Holds one page of a teacher's withdrawals: the page's list of entries, each with its creation
 * time and amount, both kept as strings exactly as the server sends them.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** One page of a teacher's withdrawals (Ucenter/incomeList). */
public class TeacherIncomeBean {
    private List<IncomeListBean> income_list;

    public List<IncomeListBean> getIncome_list() {
        return income_list;
    }

    public static class IncomeListBean {
        private String create_time;
        private String income_price;

        public String getCreate_time() {
            return create_time;
        }

        public String getIncome_price() {
            return income_price;
        }
    }
}
