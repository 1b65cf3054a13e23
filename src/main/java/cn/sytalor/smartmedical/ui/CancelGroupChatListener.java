package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 发起群聊, cancelled: the dialog closes, nothing is added.
 */
public class CancelGroupChatListener implements DialogInterface.OnClickListener {

    public CancelGroupChatListener(MyCircleActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
