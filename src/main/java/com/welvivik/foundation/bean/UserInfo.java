package com.welvivik.foundation.bean;

/**
 * Stored base info of the current user (JSON under "userInfo").
 */
public class UserInfo {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
