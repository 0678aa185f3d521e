/*
 * Mutable data holder for one feedback record, with a getter and a setter for each field and no
 * validation. Every field is a String except readStatus. toString renders all twelve fields in one
 * line.
 */
package com.welvivik.fax.production.activity.feedbackLite.bean;

public class FeedbackDetailsBean {

    private String id;
    private String name;
    private String type;
    private String typeValue;
    private String opStatus;
    private String opStatusValue;
    private String updateTime;
    /**
     * picUrls and voiceUrls each hold a single String, and nothing here splits them into separate
     * URLs.
     */
    private String picUrls;
    private String voiceUrls;
    private String replyContent;
    /**
     * Typed as Object, so callers must check or cast its runtime type before use, and toString
     * prints it through String.valueOf.
     */
    private Object readStatus;
    private String describe;

    @Override
    public String toString() {
        // The string is built by concatenation, so a null field prints as null. Most values are
        // wrapped in single quotes, but replyContent and readStatus are not: an empty replyContent
        // shows as replyContent= while an empty id shows as id=''.
        return "FeedbackDetailsBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", typeValue='" + typeValue + '\'' +
                ", opStatus='" + opStatus + '\'' +
                ", opStatusValue='" + opStatusValue + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", picUrls='" + picUrls + '\'' +
                ", voiceUrls='" + voiceUrls + '\'' +
                ", replyContent=" + replyContent +
                ", readStatus=" + readStatus +
                ", describe='" + describe + '\'' +
                '}';
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getOpStatus() {
        return opStatus;
    }

    public void setOpStatus(String opStatus) {
        this.opStatus = opStatus;
    }

    public String getOpStatusValue() {
        return opStatusValue;
    }

    public void setOpStatusValue(String opStatusValue) {
        this.opStatusValue = opStatusValue;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getVoiceUrls() {
        return voiceUrls;
    }

    public void setVoiceUrls(String voiceUrls) {
        this.voiceUrls = voiceUrls;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public Object getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Object readStatus) {
        this.readStatus = readStatus;
    }
}
