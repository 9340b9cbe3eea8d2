/*
 * Holds the answer to the profile request: a single user_info object whose fields (names, sex,
 * phone, avatar, balance, grade name) are filled from the answer and only read through getters.
 */
package ly.rrnjnx.com.module_basic.bean;

/** The user's profile (Ucenter/getUserInfo). */
public class UserBean {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /** sex 1 male, 2 female; left_xuedou is the wallet balance in 学豆. */
    public static class UserInfoBean {
        private String name;
        private String nick_name;
        /**
         * sex is an int while the balance left_xuedou is a string, so arithmetic on the balance
         * needs parsing first.
         */
        private int sex;
        private String phone;
        private String small_img;
        private String left_xuedou;
        private String nianji_name;

        public String getName() {
            return name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getLeft_xuedou() {
            return left_xuedou;
        }

        /**
         * The grade name is read through this getter, under this name.
         */
        public String getNinaji_name() {
            return nianji_name;
        }
    }
}
