package com.welvivik.foundation.permissioncheck;

/**
 * Posted when the permission request finished; isSuccess tells whether all were granted.
 */
public class PermissionEvent {

    private final boolean isSuccess;

    public PermissionEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
