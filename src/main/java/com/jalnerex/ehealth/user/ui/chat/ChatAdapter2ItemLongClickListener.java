/*
 * Gives one chat list item a long-click listener that calls ChatAdapter2.onImageLongClick. The
 * sender flag, message text, id and message type are all captured when the listener is created and
 * are forwarded unchanged, followed by the pressed view.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.view.View;

/**
 * The boolean returned by ChatAdapter2.onImageLongClick tells Android whether
 * this long click is consumed.
 */
public final class ChatAdapter2ItemLongClickListener implements View.OnLongClickListener {
    private final ChatAdapter2 adapter;
    private final boolean isMeMsg;
    private final String message;
    private final String id;
    private final int msgType;

    public ChatAdapter2ItemLongClickListener(ChatAdapter2 adapter, boolean isMeMsg, String message, String id, int msgType) {
        this.adapter = adapter;
        this.isMeMsg = isMeMsg;
        this.message = message;
        this.id = id;
        this.msgType = msgType;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.adapter.onImageLongClick(this.isMeMsg, this.message, this.id, this.msgType, view);
    }
}
