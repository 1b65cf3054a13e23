/*
 * Plain chat bubble with text and an optional icon. It inflates a right-hand or left-hand layout
 * depending on whether the message is from the current user.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

/**
 * 一般消息条
 */
public class ChatItemLayout_NormalMsg extends RelativeLayout {
    private ImageView imageView;
    private TextView tvContent;

    private boolean isFromMe;

    public ChatItemLayout_NormalMsg(Context context, boolean isFromMe) {
        super(context);
        init(context, isFromMe);
    }

    public ChatItemLayout_NormalMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The isFromMe field has not been assigned at this point, so it is false and the left-hand
        // layout is inflated.
        init(context, isFromMe);
    }

    private void init(Context context, boolean isFromMe) {
        int resId = isFromMe ? R.layout.widget_layout_chat_normal_msg_right
                : R.layout.widget_layout_chat_normal_msg_left;
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(resId, this, true);
        imageView = (ImageView) findViewById(R.id.voice_imageView);
        // Both layout variants must contain voice_imageView and chat_content, since the same ids
        // are looked up for either side.
        tvContent = (TextView) findViewById(R.id.chat_content);
    }

    public void setImageViewResource(int resId) {
        // An id of 0 or less hides the icon; any positive id shows it.
        imageView.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        imageView.setImageResource(resId);
    }

    public Drawable getImageViewDrawable() {
        return imageView.getDrawable();
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    public void setContentColor(int color) {
        tvContent.setTextColor(color);
    }

}
