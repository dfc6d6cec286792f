/*
 * Mutable holder of one user's account data, filled through setters. Getters exist only for
 * userName, token, uid, userID, mobile and password; nickname, email, activeTime, createdTime and
 * type can be set here but not read back.
 */
package com.ch.sys.sdk.bean;

/**
 * The logged-in user handed to LoginListener.onSuccess. type: 0 own login, 1 token, 2 quick.
 */
public class UserBean {
    private String userName;
    private String token;
    private String uid;
    /**
     * userID is an int kept separately from the string uid; each is set by its own setter, and
     * neither is derived from the other.
     */
    private int userID;
    private String nickname;
    private String email;
    private String mobile;
    private String password;
    private String activeTime;
    private String createdTime;
    private int type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
