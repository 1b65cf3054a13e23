/*
 * Keeps the chat send button enabled only while the input has non-blank text, rechecked after
 * every edit; the other two TextWatcher hooks are empty.
 */
package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化：the send button is enabled while the input holds more than blanks.
 */
public class TextInputWatcher implements TextWatcher {
    private final ChatActivity activity;

    public TextInputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim drops leading and trailing whitespace, so "  " disables the button while " a "
        // enables it.
        activity.chatSendTextBtn.setEnabled(s.toString().trim().length() > 0);
    }
}
