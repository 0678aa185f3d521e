/*
 * Empty event class with no data, so only its type tells it apart from other events.
 */
package com.welvivik.fax.production.activity.feedbackLite.bean;

public class CloseEvent {
}
