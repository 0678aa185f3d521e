package com.welvivik.foundation.eventbus;

/**
 * Base type of the events sent through {@link EventBusManager}.
 */
public class EventBusEvent {
}
