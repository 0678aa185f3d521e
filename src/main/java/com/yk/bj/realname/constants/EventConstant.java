/*
 * String tags that name event-bus channels; a publisher and its observers must use the same tag.
 */
package com.yk.bj.realname.constants;

public class EventConstant {

    public static final String  EVENT_FAULT_SELECT_CALL_BACK = "fault_select_call_back";
    /**
     * 车联网开通成功返回
     */
    public static final String  CAR_NET_SAVE = "car_net_save";

    public static final String  EVENT_REASON_CHECK = "reason_check_status";

}
