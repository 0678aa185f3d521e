package com.welvivik.fax.production.activity.feedback.bean;

/**
 * 一条录音：本地文件路径和时长（毫秒，由播放器读出后写入）。
 */
public class RecordBean {
    private String filePath;
    private long duration;

    public RecordBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
