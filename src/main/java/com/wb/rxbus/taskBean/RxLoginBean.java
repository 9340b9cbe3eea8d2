package com.wb.rxbus.taskBean;

/** A login event; type 1 means the login is gone (logged out or expired). */
public class RxLoginBean {
    private final int loginType;

    public RxLoginBean(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
