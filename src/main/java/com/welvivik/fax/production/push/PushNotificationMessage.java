/*
 * Gson target for notification payloads; the handler reads only extra.
 */
package com.welvivik.fax.production.push;

import java.io.Serializable;

public class PushNotificationMessage implements Serializable {

    public String extra;
    public String title;
    public String content;

}
