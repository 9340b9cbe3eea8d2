/*
 * Holds the signed-in user's profile as plain strings, ids and balance included, with getters and
 * setters for most fields.
 */
package com.wb.baselib.bean;

/**
 * The logged-in user as stored on the device: token, id, name, phone, role (sf: "1" student, "2"
 * teacher), grade and wallet balance.
 */
public class UserLoginBean {
    private String token;
    private String uid;
    private String userN;
    private String phone;
    /**
     * attentionNum is set only by the full constructor and has no getter or setter here.
     */
    private String attentionNum;
    private String sex;
    private String avaUrl;
    /**
     * The role is a string code, so compare it with "1" or "2" as strings, not as numbers.
     */
    private String sf;
    /**
     * Grade as an id and a display name; the two are set separately by setGradleId and
     * setGradleName.
     */
    private String gradleId;
    private String gradleName;
    /**
     * The wallet balance is kept as text, so any arithmetic must parse it first.
     */
    private String money;

    /**
     * Leaves every field null.
     */
    public UserLoginBean() {
    }

    /**
     * Sets ten of the eleven fields. money is left null and can be given only through setMoney.
     */
    public UserLoginBean(String token, String uid, String userN, String phone, String attentionNum,
                         String sex, String avaUrl, String sf, String gradleId, String gradleName) {
        this.token = token;
        this.uid = uid;
        this.userN = userN;
        this.phone = phone;
        this.attentionNum = attentionNum;
        this.sex = sex;
        this.avaUrl = avaUrl;
        this.sf = sf;
        this.gradleId = gradleId;
        this.gradleName = gradleName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserN() {
        return userN;
    }

    public void setUserN(String userN) {
        this.userN = userN;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvaUrl() {
        return avaUrl;
    }

    public void setAvaUrl(String avaUrl) {
        this.avaUrl = avaUrl;
    }

    public String getSf() {
        return sf;
    }

    public String getGradleId() {
        return gradleId;
    }

    public void setGradleId(String gradleId) {
        this.gradleId = gradleId;
    }

    public void setGradleName(String gradleName) {
        this.gradleName = gradleName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
