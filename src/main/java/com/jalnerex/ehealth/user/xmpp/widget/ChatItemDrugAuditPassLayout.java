/*
 * Shows the fixed audit-passed chat item by inflating its layout into this RelativeLayout when it
 * is built. It has no data or setters, so every instance looks the same.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jalnerex.ehealth.user.R;

/**
 * 审核通过消息条
 */
public class ChatItemDrugAuditPassLayout extends RelativeLayout {

    public ChatItemDrugAuditPassLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatItemDrugAuditPassLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout editor preview skips inflation, so there the view shows empty.
        if (isInEditMode())
            return;

        // Passing true attaches the inflated views directly as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_drug_audit_pass, this, true);
    }
}
