package com.jalnerex.ehealth.user.ui.chat;

import android.view.View;

/**
 * The boolean returned by ChatAdapter2._lambda$bindViewData$5$ChatAdapter2 tells Android whether
 * this long click is consumed.
 */
public final class ChatAdapter2ItemLongClickListener implements View.OnLongClickListener {
    private final ChatAdapter2 f$0;
    private final boolean f$1;
    private final String f$2;
    private final String f$3;
    private final int f$4;

    public ChatAdapter2ItemLongClickListener(ChatAdapter2 chatAdapter2, boolean z, String str, String str2, int i) {
        this.f$0 = chatAdapter2;
        this.f$1 = z;
        this.f$2 = str;
        this.f$3 = str2;
        this.f$4 = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.f$0._lambda$bindViewData$5$ChatAdapter2(this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
