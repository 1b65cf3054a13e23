/*
 * Reads the dialog's EditText when a dialog button is pressed, trims it, and inserts a row whose
 * group_name column holds that text through the content resolver at GroupProvider.CONTENT_URI; a
 * blank entry shows a toast and inserts nothing.
 */
package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 圈子的添加分组, confirmed: a contact group of the name typed is added (not an empty name).
 */
public class AddGroupDialogListener implements DialogInterface.OnClickListener {
    private final CircleFragment fragment;
    private final EditText input;

    public AddGroupDialogListener(CircleFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming first means input of only spaces counts as empty and is refused below.
        String name = input.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(fragment.getActivity(), "分组名称不能为空");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("group_name", name);
        fragment.getActivity().getContentResolver().insert(GroupProvider.CONTENT_URI, values);
    }
}
