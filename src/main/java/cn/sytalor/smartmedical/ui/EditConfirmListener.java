/*
 * Confirms the friend-info screen's edit dialog and passes the typed text to the EditCallback it
 * was built with.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * An edit dialog's OK: hands the text entered to the dialog's callback.
 */
public class EditConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The activity is kept, but the click handler below never reads it.
     */
    private final ShowFriendInfoActivity activity;
    private final EditText editText;
    private final EditCallback callback;

    public EditConfirmListener(ShowFriendInfoActivity activity, EditText editText, EditCallback callback) {
        this.activity = activity;
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is handed over as typed, without trimming, so an empty box gives "".
        callback.onEdit(editText.getText().toString());
    }
}
