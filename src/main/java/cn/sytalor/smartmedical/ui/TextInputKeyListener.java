/*
 * Turns Enter in the chat input into a click on the send text button, routed through the
 * activity's own onClick.
 */
package cn.sytalor.smartmedical.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车键发送：Enter sends the typed text as the send button does.
 */
public class TextInputKeyListener implements View.OnKeyListener {
    private final ChatActivity activity;

    public TextInputKeyListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN sends, so one press sends once; returning true keeps the input from
        // handling that down press itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.onClick(activity.chatSendTextBtn);
            return true;
        }
        return false;
    }
}
