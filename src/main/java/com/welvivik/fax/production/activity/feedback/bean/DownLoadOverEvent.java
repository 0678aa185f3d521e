/*
 * An EventBusEvent that carries one File, set at construction and read back through getFile.
 */
package com.welvivik.fax.production.activity.feedback.bean;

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
