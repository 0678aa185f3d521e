package com.welvivik.foundation.bean;

/**
 * Stored user profile (JSON under "userBean"); carSource tells which car source the user
 * belongs to.
 */
public class UserBean {

    private int carSource;

    public int getCarSource() {
        return carSource;
    }
}
