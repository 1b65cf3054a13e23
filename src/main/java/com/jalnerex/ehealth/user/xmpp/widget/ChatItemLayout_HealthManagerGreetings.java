/*
 * Shows the health manager greeting chat item. The layout is inflated and its text filled from a
 * string resource, all during construction. No setter exists, so the text never changes
 * afterwards.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

/**
 * 健康管家问候消息条（type 10）
 */
public class ChatItemLayout_HealthManagerGreetings extends LinearLayout {

    public ChatItemLayout_HealthManagerGreetings(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout_HealthManagerGreetings(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_health_manager_greetings, this, true);
        TextView tvGreetings = (TextView) findViewById(R.id.tv_greetings);
        // The greeting is fixed here and is not taken from the message body.
        tvGreetings.setText(R.string.chat_msg_health_manager_greetings);
    }
}
