package ly.rrnjnx.com.module_basic.bean;

/** The avatar upload answer (Ucenter/uploadAvatarForWeb). */
public class UserInfoBean {
    private UserInfoData user_info;

    public UserInfoData getUser_info() {
        return user_info;
    }
}
