package com.jalnerex.ehealth.user.events;

/**
 * A chat message was sent or received; open chat lists refresh themselves.
 */
public class SendOrReceiverChatMessage {

    public SendOrReceiverChatMessage() {
    }
}
