/*
 * Posted on the event bus after a client visit record has been added.
 */
package com.welvivik.fax.production.activity.big_client_visit.event;

public class AddRecordSuccessEvent {
}
