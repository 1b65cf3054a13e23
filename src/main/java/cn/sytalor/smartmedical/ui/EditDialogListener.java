package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 联系人列表的编辑框, confirmed: the text typed goes to the rename it was opened for.
 */
public class EditDialogListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final EditCallback callback;

    public EditDialogListener(ContactListFragment fragment, EditText editText, int titleResId, EditCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onEdit(editText.getText().toString());
    }
}
