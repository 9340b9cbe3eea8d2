package ly.rrnjnx.com.module_basic.bean;

/** The registration answer (Register/regUser): the new user, logged in. */
public class RegistBean {
    private LoginBean.UserBean user_info;

    public LoginBean.UserBean getUser_info() {
        return user_info;
    }
}
