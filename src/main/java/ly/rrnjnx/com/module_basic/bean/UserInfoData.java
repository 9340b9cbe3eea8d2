package ly.rrnjnx.com.module_basic.bean;

/** The user after an avatar upload: the new avatar's address. */
public class UserInfoData {
    private String small_img;

    public String getSmall_img() {
        return small_img;
    }
}
