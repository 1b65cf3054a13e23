/*
 * Forwards success, failure and message-dispatch calls to the IEvent given at construction. When
 * that event is null, each call does nothing.
 */
package com.ralmenix.vdoortr.core.controller;

import android.os.Bundle;

import com.ralmenix.vdoortr.core.process.events.IEvent;

public class EventController {
    private IEvent event;

    public EventController(IEvent event) {
        this.event = event;
    }

    public void onEventSuccess() {
        if (event != null) {
            event.onEventSuccess();
        }
    }

    public void onEventFailed(Exception error, String reason, String data) {
        if (event != null) {
            event.onEventFailed(error, reason, data);
        }
    }

    public void dispatchEvent(int messageId, Bundle bundle) {
        if (event != null) {
            event.dispatchEvent(messageId, bundle);
        }
    }
}
