/*
 * Passes a tap on the face button to the chat screen, which shows or hides its face panel; the
 * tapped view is not read.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 表情按钮：shows or hides the face panel.
 */
public class FaceButtonClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    public FaceButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFacePanel();
    }
}
