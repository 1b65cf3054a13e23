package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The V1 prompt's "keep" button: the old version stays, the prompt closes (it comes back after
 * half an hour).
 */
public class KeepV1ClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public KeepV1ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
