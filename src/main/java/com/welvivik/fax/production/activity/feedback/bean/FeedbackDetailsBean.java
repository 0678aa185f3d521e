/*
 * Plain data holder for one feedback record, with a getter and setter for each field and a
 * toString for logging. Every field starts null and is only changed through its setter. The class
 * has no validation, so any string, including null, is accepted.
 */
package com.welvivik.fax.production.activity.feedback.bean;

public class FeedbackDetailsBean {

    private String describe;
    private String id;
    private String name;
    /**
     * type and typeValue are stored separately, and nothing here keeps them consistent; opStatus
     * and opStatusValue are the same.
     */
    private String type;
    private String typeValue;
    private String opStatus;
    private String opStatusValue;
    private String updateTime;
    /**
     * picUrls and voiceUrls are each held as one String, and the class does not split or parse
     * them.
     */
    private String picUrls;
    private String voiceUrls;
    private String replyContent;
    /**
     * readStatus is the only field typed Object, so callers must check or cast whatever value was
     * stored.
     */
    private Object readStatus;

    @Override
    public String toString() {
        // String fields are printed in single quotes except replyContent, which is printed bare
        // like readStatus. describe comes last even though it is declared first, and null fields
        // print as "null".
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
