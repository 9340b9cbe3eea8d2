package ly.rrnjnx.com.module_basic.bean;

/** The QQ/WeChat login answer (Login/oauths): the user bound to the openid. */
public class LoginOtherBean {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /** Same fields as a password login's user. */
    public static class UserInfoBean extends LoginBean.UserBean {
    }
}
