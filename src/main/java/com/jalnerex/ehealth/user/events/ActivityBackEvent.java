package com.jalnerex.ehealth.user.events;

/**
 * Back pressed on a search page; only the fragment whose event tag matches reacts.
 */
public class ActivityBackEvent {

    private String eventTag;

    public ActivityBackEvent(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getEventTag() {
        return eventTag;
    }
}
