/*
 * Chat-list preview view with a tip line and a go-to-detail label, both filled through the setters
 * after construction has inflated the layout.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

/**
 * 预览消息
 */
public class ChatItemLayout_PreviewMsg extends LinearLayout {
    private TextView tvTipMessage;
    private TextView tvGotoDetail;

    public ChatItemLayout_PreviewMsg(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout_PreviewMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;

        // The two TextViews are cached here only outside edit mode.
        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_preview_msg, this, true);
        tvTipMessage = (TextView) findViewById(R.id.tv_tip_message);
        tvGotoDetail = (TextView) findViewById(R.id.tv_goto_detail);
    }

    /**
     * Both setters rely on init having inflated the layout and cached the views.
     */
    public void setTipMessage(String tipMessage) {
        tvTipMessage.setText(tipMessage);
    }

    public void setGotoDetailText(String gotoDetailText) {
        tvGotoDetail.setText(gotoDetailText);
    }

}
