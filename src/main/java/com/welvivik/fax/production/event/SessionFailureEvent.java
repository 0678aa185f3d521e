/*
 * An empty class whose instances carry no data beyond their own type.
 */
package com.welvivik.fax.production.event;

public class SessionFailureEvent {
}
