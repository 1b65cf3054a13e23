package com.jalnerex.ehealth.user.ui.chat;

import android.view.View;

/**
 * Holds the values given for one bound item and passes them, in order, with the clicked view to
 * ChatAdapter2._lambda$bindViewData$6$ChatAdapter2.
 */
public final class ChatAdapter2ItemClickListener implements View.OnClickListener {
    private final ChatAdapter2 f$0;
    private final int f$1;
    private final boolean f$2;
    private final String f$3;
    private final ChatAdapter2.ViewHolder f$4;
    private final int f$5;

    public ChatAdapter2ItemClickListener(ChatAdapter2 chatAdapter2, int i, boolean z, String str, ChatAdapter2.ViewHolder viewHolder, int i2) {
        this.f$0 = chatAdapter2;
        this.f$1 = i;
        this.f$2 = z;
        this.f$3 = str;
        this.f$4 = viewHolder;
        this.f$5 = i2;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$bindViewData$6$ChatAdapter2(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
