/*
 * Adds a contact group to the group provider after checking that the trimmed name is not empty and
 * that no stored group has exactly that name.
 */
package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.EditText;

import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 添加分组, confirmed: a contact group of the name typed is added, unless it is empty or there.
 */
public class ConfirmGroupListener implements DialogInterface.OnClickListener {
    private final MyCircleActivity activity;
    private final EditText input;

    public ConfirmGroupListener(MyCircleActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, "分组名称不能为空");
            return;
        }
        // The query matches group_name against the bound name, and any row found means the name is
        // taken.
        Cursor c = activity.getContentResolver().query(GroupProvider.CONTENT_URI, null, "group_name = ?",
                new String[]{name}, null);
        boolean exists = c.getCount() > 0;
        // The cursor is closed before the insert, since only its count is needed.
        c.close();
        if (exists) {
            ToastUtil.show(activity, "该分组已存在");
            return;
        }
        ContentValues values = new ContentValues();
        // Only group_name is supplied, and the other columns are left to the provider.
        values.put("group_name", name);
        activity.getContentResolver().insert(GroupProvider.CONTENT_URI, values);
    }
}
