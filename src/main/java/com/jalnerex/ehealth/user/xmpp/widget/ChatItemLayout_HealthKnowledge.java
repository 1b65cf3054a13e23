/*
 * Shows a health guidance chat item. The constructor inflates the layout and finds the title and
 * content views. setMessage then fills in a fixed title and the message text.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

/**
 * 健康指导消息条（type 54）：标题加医生推送的指导内容
 */
public class ChatItemLayout_HealthKnowledge extends LinearLayout {
    private TextView tvTitle;
    private TextView tvContent;

    public ChatItemLayout_HealthKnowledge(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout_HealthKnowledge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;

        // Inflating with attach set to true is what lets the following findViewById calls find the
        // child views.
        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_health_knowledge, this, true);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Depends on init having run outside edit mode; in the editor preview both fields stay null,
     * so calling this there would throw.
     */
    public void setMessage(Activity activity, String msg) {
        // The title always comes from a string resource, whatever the message says.
        tvTitle.setText(activity.getString(R.string.chat_msg_health_education));
        tvContent.setText(msg);
    }
}
