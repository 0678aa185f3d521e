package com.obretor.common;

/**
 * 富推送类型
 */
public enum RichPushType {
    RICHPUSH_NONE(0),
    RICHPUSH_POPUP(1),
    RICHPUSH_LANDINGPAGE(2),
    RICHPUSH_INFOMATION(3);

    private final int value;

    RichPushType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RichPushType fromValue(int value) {
        for (RichPushType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return RICHPUSH_NONE;
    }
}
