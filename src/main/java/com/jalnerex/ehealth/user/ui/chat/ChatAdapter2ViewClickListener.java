package com.jalnerex.ehealth.user.ui.chat;

import android.view.View;

public final class ChatAdapter2ViewClickListener implements View.OnClickListener {
    private final ChatAdapter2 f$0;
    private final ChatAdapter2.ViewHolder f$1;
    private final int f$2;
    private final String f$3;
    private final String f$4;
    private final String f$5;
    private final String f$6;
    private final String f$7;

    /**
     * All values are fixed here when the item is bound. On each click they are passed in this
     * order, followed by the clicked view, to ChatAdapter2._lambda$bindViewData$0$ChatAdapter2.
     */
    public ChatAdapter2ViewClickListener(ChatAdapter2 chatAdapter2, ChatAdapter2.ViewHolder viewHolder, int i, String str, String str2, String str3, String str4, String str5) {
        this.f$0 = chatAdapter2;
        this.f$1 = viewHolder;
        this.f$2 = i;
        this.f$3 = str;
        this.f$4 = str2;
        this.f$5 = str3;
        this.f$6 = str4;
        this.f$7 = str5;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$bindViewData$0$ChatAdapter2(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, view);
    }
}
