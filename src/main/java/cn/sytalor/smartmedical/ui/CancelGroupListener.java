package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 添加分组, cancelled: the dialog closes, nothing is added.
 */
public class CancelGroupListener implements DialogInterface.OnClickListener {

    public CancelGroupListener(MyCircleActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
