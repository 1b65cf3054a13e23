/*
 * Confirms the group-chat list's edit dialog and passes the typed text to its callback.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 群聊列表的编辑框, confirmed: the text typed goes to the callback.
 */
public class EditDialogOkListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final EditDialogCallback callback;

    /**
     * The fragment argument is not stored.
     */
    public EditDialogOkListener(GroupChatListFragment fragment, EditText editText, EditDialogCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw text goes to onOkListener, which decides whether it is acceptable.
        callback.onOkListener(editText.getText().toString());
    }
}
