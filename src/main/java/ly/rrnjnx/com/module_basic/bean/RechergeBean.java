/*
 * A Serializable record of a recharge count and a list of RechergeInfoBean rows; each row holds
 * seven string fields with plain accessors.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.io.Serializable;
import java.util.List;

public class RechergeBean implements Serializable {
    /**
     * The list's element type also implements Serializable; without that, Java serialization of
     * this object would throw NotSerializableException when it reached an element.
     */
    private List<RechergeInfoBean> recherge_info;
    /**
     * recherge_count is a string, not a number, and nothing here derives it from the list size.
     */
    private String recherge_count;

    public List<RechergeInfoBean> getRecherge_info() {
        return recherge_info;
    }

    public void setRecherge_info(List<RechergeInfoBean> recherge_info) {
        this.recherge_info = recherge_info;
    }

    public String getRecherge_count() {
        return recherge_count;
    }

    public void setRecherge_count(String recherge_count) {
        this.recherge_count = recherge_count;
    }

    /**
     * The class is static nested, so rows can be created without an outer RechergeBean, unlike the
     * inner classes in MyCourseData and IndexCourseBean.
     */
    public static class RechergeInfoBean implements Serializable {

        private String id;
        private String user_id;
        /**
         * price and xuedou_num are kept as strings, so sums or comparisons need parsing first.
         */
        private String price;
        private String xuedou_num;
        /**
         * status and third_order_id are passed through unchanged, and no values are checked here.
         */
        private String status;
        private String third_order_id;
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getXuedou_num() {
            return xuedou_num;
        }

        public void setXuedou_num(String xuedou_num) {
            this.xuedou_num = xuedou_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getThird_order_id() {
            return third_order_id;
        }

        public void setThird_order_id(String third_order_id) {
            this.third_order_id = third_order_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
