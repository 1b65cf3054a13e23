/*
 * Chat-list button view for a patient-submission message, shown or hidden according to a flag
 * field in the message text.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

/**
 * 患者提交信息消息条
 */
public class ChatItemLayout_CommitBtn extends RelativeLayout {
    private TextView tvBtn;

    public ChatItemLayout_CommitBtn(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout_CommitBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_commit_btn, this, true);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
    }

    /**
     * Relies on init having inflated the layout and cached tvBtn.
     */
    public void setBtnText(String btnText) {
        tvBtn.setText(btnText);
    }

    /**
     * @param msgFlag  以;分隔的消息，第5段为标志位
     * @param listener 点击回调
     */
    public void setMessage(String msgFlag, OnClickListener listener) {
        // Example: "a;b;c;d;0" shows the button and "a;b;c;d;1" hides it. "a;b;c;d;" loses its
        // empty trailing field in split, has 4 parts and is hidden without a listener.
        String[] msgArray = msgFlag.split(";");
        if (msgArray.length < 5) {
            setVisibility(View.GONE);
            return;
        } else {
            String flag = msgArray[4];
            if ("1".equals(flag)) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            // The listener is attached whether the flag shows or hides the view.
            setOnClickListener(listener);
        }

    }

}
