package com.welvivik.fax.production.message;

import java.util.List;

/**
 * 消息列表接口（getMessageList）返回的 data：当前页的消息。
 */
public class MessageListData {

    private List<MyMessageInfo> list;

    public List<MyMessageInfo> getList() {
        return list;
    }

    public void setList(List<MyMessageInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MessageListData{" +
                "list=" + list +
                '}';
    }
}
