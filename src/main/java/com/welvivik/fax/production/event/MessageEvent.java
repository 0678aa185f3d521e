/*
 * Wraps one MessageEventType value naming which selection or lookup an event reports. The type is
 * set at construction and can be replaced later through the setter.
 */
package com.welvivik.fax.production.event;

public class MessageEvent {
    private MessageEventType type;

    public enum MessageEventType {
        /**
         * 选择车型
         */
        selectTruckType,

        /**
         * 选择发动机
         */
        selectEngineType,

        /**
         * 选择变速箱
         */
        selectGearBoxType,

        /**
         * 检索车信息
         */
        queryCarType,

        /**
         * 检索司机信息
         */
        queryDriverType,

        /**
         * 检索经营者信息
         */
        queryJssType,
    }

    /**
     * The type is stored as given, with no null check.
     */
    public MessageEvent(MessageEventType type) {
        this.type = type;
    }

    public MessageEventType getType() {
        return type;
    }

    public void setType(MessageEventType type) {
        this.type = type;
    }
}
