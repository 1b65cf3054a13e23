/*
 * Handles taps on a grid of face strings for the chat input. The delete cell sends a delete key to
 * the input. Any other face is inserted at the cursor.
 */
package cn.sytalor.smartmedical.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.AppBootstrap;

/**
 * 默认表情：puts the tapped face into the text at the cursor; the page's last cell deletes.
 */
public class DefaultFaceItemClickListener implements AdapterView.OnItemClickListener {
    private final ChatActivity activity;

    public DefaultFaceItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String face = (String) parent.getAdapter().getItem(position);
        // A key-down event is used so the input deletes as it would for a real key, removing one
        // character before the cursor.
        if (AppBootstrap.DELETE.equals(face)) {
            activity.chatTextInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (face != null) {
            // getSelectionStart gives -1 when the input has no cursor; clamping to 0 then puts the
            // face at the start of the text.
            int start = Math.max(activity.chatTextInput.getSelectionStart(), 0);
            activity.chatTextInput.getText().insert(start, face);
        }
    }
}
