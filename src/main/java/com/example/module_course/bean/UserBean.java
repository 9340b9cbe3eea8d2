package com.example.module_course.bean;

/** The user's profile (Ucenter/getUserInfo), as the course screens read it after a purchase. */
public class UserBean {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /** sex 1 male, 2 female; left_xuedou is the wallet balance in 学豆. */
    public static class UserInfoBean {
        private int sex;
        private String nick_name;
        private String small_img;
        private String phone;
        private String left_xuedou;

        public int getSex() {
            return sex;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getPhone() {
            return phone;
        }

        public String getLeft_xuedou() {
            return left_xuedou;
        }
    }
}
