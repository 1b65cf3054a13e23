/*
 * Gives one chat list item a click listener that calls ChatAdapter2.onVoiceClick. The voice
 * status, sender flag, packet id, holder and position are captured once when the listener is
 * created, so later clicks pass those values even if the adapter's data has since changed.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.view.View;

/**
 * Holds the values given for one bound item and passes them, in order, with the clicked view to
 * ChatAdapter2.onVoiceClick.
 */
public final class ChatAdapter2ItemClickListener implements View.OnClickListener {
    private final ChatAdapter2 adapter;
    private final int voiceStatus;
    private final boolean isMeMsg;
    private final String packetId;
    private final ChatAdapter2.ViewHolder holder;
    /**
     * The adapter position at creation time, not re-read on click; it may be stale after items are
     * inserted or removed above it.
     */
    private final int position;

    public ChatAdapter2ItemClickListener(ChatAdapter2 adapter, int voiceStatus, boolean isMeMsg, String packetId, ChatAdapter2.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.voiceStatus = voiceStatus;
        this.isMeMsg = isMeMsg;
        this.packetId = packetId;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onVoiceClick(this.voiceStatus, this.isMeMsg, this.packetId, this.holder, this.position, view);
    }
}
