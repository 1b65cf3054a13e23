/*
 * Tapping the chat input closes the face panel through the activity's toggle when faceVisible is
 * set; otherwise the tap changes nothing.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 点击输入框：the face panel gives way to the keyboard.
 */
public class TextInputClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    public TextInputClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.faceVisible) {
            activity.toggleFacePanel();
        }
    }
}
