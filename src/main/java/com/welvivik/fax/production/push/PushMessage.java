/*
 * Gson target for pass-through push payloads. isUserVisible() treats any non-zero flag value as
 * visible.
 */
package com.welvivik.fax.production.push;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public String title;

    public String content;

    public String extra;

    public long sevTime;

    public int isUserVisible;

    public int messageCode;

    public String messageStatus;


    public boolean isUserVisible() {
        return isUserVisible == 0 ? false : true;
    }




}
