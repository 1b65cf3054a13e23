/*
 * Shows the prescription-audit-passed chat item by inflating its layout and setting a fixed tip
 * text from resources during construction. No click listener or other data is attached in this
 * class.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

/**
 * 处方审核通过消息条（type 200），点击查看处方或订单
 */
public class ChatItemRxAuditPassLayout extends LinearLayout {

    public ChatItemRxAuditPassLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatItemRxAuditPassLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;

        // Inflated straight into this LinearLayout, so the tip view can be found on the next line.
        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_rx_audit_pass, this, true);
        TextView tvTipMessage = (TextView) findViewById(R.id.tv_tip_message);
        // The tip text comes from a resource and is the same for every instance.
        tvTipMessage.setText(R.string.chat_msg_rx_passed_verify);
    }
}
