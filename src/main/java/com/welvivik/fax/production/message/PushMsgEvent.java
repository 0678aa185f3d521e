package com.welvivik.fax.production.message;

/**
 * 消息角标事件：DataService 查询到未读消息数后发出，MainActivity 据此显示或隐藏“消息”页签上的红点。
 * message 为 "visible"/"gone" 时直接决定红点，否则按 messageCnt 是否大于 0 决定。
 */
public class PushMsgEvent {
    private String message;
    private String messageCnt;

    public PushMsgEvent(String message, String messageCnt) {
        this.message = message;
        this.messageCnt = messageCnt;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCnt() {
        return messageCnt;
    }

    @Override
    public String toString() {
        return "PushMsgEvent{" +
                "message='" + message + '\'' +
                ", messageCnt='" + messageCnt + '\'' +
                '}';
    }
}
