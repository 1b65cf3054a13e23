/*
 * When the chat input gains focus, hides the "more" container, deselects its button and closes an
 * open face panel; losing focus changes nothing.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 输入框获得焦点：the face panel and the "more" panel close.
 */
public class TextInputFocusListener implements View.OnFocusChangeListener {
    private final ChatActivity activity;

    public TextInputFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.chatMoreTypeContainer.setVisibility(View.GONE);
            // Deselecting keeps the button's look in step with the container just hidden.
            activity.chatOtherBtn.setSelected(false);
            if (activity.faceVisible) {
                activity.toggleFacePanel();
            }
        }
    }
}
