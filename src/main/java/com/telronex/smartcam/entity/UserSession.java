/*
 * Holds the signed-in user's region, identity, token and server address in one process-wide
 * object. Login screens fill it through the setters, and other code reads it through getInstance.
 * clear empties every field at sign-out. Only clear is synchronized, so setters and getters take
 * no lock.
 */
package com.telronex.smartcam.entity;

import android.content.Context;

/**
 * The signed-in user, filled by the login screens.
 */
public class UserSession {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UserSession instance = new UserSession();

    private Region region;
    private String userName;
    private String userTag;
    private String userId;
    private String openId;
    private String token;
    private String accessUrl;
    private String account;

    public static UserSession getInstance() {
        return instance;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The user name that the signed-in user's account stands for; any other account, or one given
     * while no user name is known, stands for itself.
     */
    public String userNameOf(String account) {
        // With account "a1" and userName "Ann" stored, "a1" gives "Ann" and "b2" gives "b2". A
        // null argument gives null. The match is case-sensitive.
        return account != null && account.equals(this.account) && userName != null ? userName : account;
    }

    /**
     * Signs the user out of this process.
     */
    public synchronized void clear(Context context) {
        // Every field goes back to null, so all getters read null until the next login fills them
        // again.
        region = null;
        userName = null;
        userTag = null;
        userId = null;
        openId = null;
        token = null;
        accessUrl = null;
        account = null;
    }
}
