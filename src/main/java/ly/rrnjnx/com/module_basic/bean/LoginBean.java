/*
 * Maps the login answer with Gson. The user object sits under the key user_info, and its fields
 * are read by their JSON names, all as strings. LoginOtherBean's user extends UserBean to share
 * these fields.
 */
package ly.rrnjnx.com.module_basic.bean;

import com.google.gson.annotations.SerializedName;

/** The login and registration answer: {user_info: {...}}. */
public class LoginBean {
    /**
     * Needed because the field name differs from the JSON key. Without it Gson would look for
     * userBean and leave this field null.
     */
    @SerializedName("user_info")
    private UserBean userBean;

    public UserBean getUserBean() {
        return userBean;
    }

    /** The logged-in user; type "1" student, "2" teacher. */
    public static class UserBean {
        private String id;
        private String token;
        private String name;
        private String phone;
        /**
         * Compare type as a string, for example "1".equals(getType()) for a student, since it is
         * never parsed to a number.
         */
        private String type;
        private String small_img;
        private String attention_num;
        private String nianji_id;
        private String nianji_name;
        private String area_id;
        private String school_id;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getType() {
            return type;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getAttention_num() {
            return attention_num;
        }

        public String getNianji_id() {
            return nianji_id;
        }

        public String getNianji_name() {
            return nianji_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getSchool_id() {
            return school_id;
        }
    }
}
