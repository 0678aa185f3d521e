/*
 * Adds nothing to EventBusEvent, so only its type distinguishes it.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class OutContectNetMsgEvent extends EventBusEvent {

}
