/*
 * Event-bus event that carries one File, set in the constructor and read through getFile.
 */
package com.welvivik.fax.production.activity.feedbackLite.bean;

import com.welvivik.foundation.eventbus.EventBusEvent;

import java.io.File;

public class DownLoadOverEvent extends EventBusEvent {
    File file;

    public DownLoadOverEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
