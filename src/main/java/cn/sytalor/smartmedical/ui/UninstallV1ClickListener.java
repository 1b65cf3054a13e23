package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The V1 prompt's "uninstall" button: asks the system to uninstall the old version.
 */
public class UninstallV1ClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public UninstallV1ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_DELETE,
                Uri.parse("package:com.ralmenix.smartmedicalforphone")));
    }
}
