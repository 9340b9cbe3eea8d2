package com.wb.baselib.utils;

import android.text.TextUtils;

import com.wb.baselib.bean.UserLoginBean;

/**
 * The stored login, kept as JSON in the "save_user_login" preferences.
 */
public class UserInfoUtils {
    private static final String NAME = "save_user_login";
    private static final String KEY = "user_login";
    private static final UserInfoUtils INSTANCE = new UserInfoUtils();

    public static UserInfoUtils getInstance() {
        return INSTANCE;
    }

    /** The stored login, or null when nobody is logged in. */
    public UserLoginBean getUserLoginInfo() {
        String json = SharedPrefsUtil.getValue(Utils.getContext(), NAME, KEY, "");
        return TextUtils.isEmpty(json) ? null : GsonUtils.getBean(json, UserLoginBean.class);
    }

    public void saveLoginInfo(UserLoginBean bean) {
        SharedPrefsUtil.putValue(Utils.getContext(), NAME, KEY, GsonUtils.GsonToString(bean));
    }

    public void clearAllInfo() {
        SharedPrefsUtil.clearName(Utils.getContext(), NAME);
    }
}
