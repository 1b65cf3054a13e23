/*
 * Dismisses the Dialog handed to the constructor on any click of the view it is registered on, so
 * each instance closes exactly the dialog it was built with.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 查看头像: a tap on the large avatar closes it.
 */
public class AvatarClickListener implements View.OnClickListener {
    private final ShowFriendInfoActivity activity;
    private final Dialog dialog;

    public AvatarClickListener(ShowFriendInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
