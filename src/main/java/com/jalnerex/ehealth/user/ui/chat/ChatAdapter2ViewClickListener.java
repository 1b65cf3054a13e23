package com.jalnerex.ehealth.user.ui.chat;

import android.view.View;

public final class ChatAdapter2ViewClickListener implements View.OnClickListener {
    private final ChatAdapter2 adapter;
    private final ChatAdapter2.ViewHolder holder;
    private final int msgType;
    private final String jid;
    private final String message;
    private final String roomName;
    private final String roomJid;
    private final String packetId;

    /**
     * All values are fixed here when the item is bound. On each click they are passed in this
     * order, followed by the clicked view, to ChatAdapter2.resendMessage.
     */
    public ChatAdapter2ViewClickListener(ChatAdapter2 adapter, ChatAdapter2.ViewHolder holder, int msgType, String jid, String message, String roomName, String roomJid, String packetId) {
        this.adapter = adapter;
        this.holder = holder;
        this.msgType = msgType;
        this.jid = jid;
        this.message = message;
        this.roomName = roomName;
        this.roomJid = roomJid;
        this.packetId = packetId;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.resendMessage(this.holder, this.msgType, this.jid, this.message, this.roomName, this.roomJid, this.packetId, view);
    }
}
